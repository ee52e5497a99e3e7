import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Static helpers for resource loading and string splitting.
 */
public final class Utils {
/**
  * Загрузка и декодирование изображения из jar-файла.
  * @param name  Имя файла изображения; '.png' добавится автоматически.
  */
  public static final Image loadImage(String name) {
    Image newImage = null;
    try {
      // A missing or unreadable file gives null instead of an exception, so callers must accept a
      // null image.
      newImage = Image.createImage("/Res/" + name + ".png");
    } catch (IOException e) {
    }
    return newImage;
  }
/**
  * Разделение строки на лексемы по заданному разделителю.
  * @param str        Строка для разделения.
  * @param delimiter  Разделитель лексем.
  */
  public static final String[] split(String str, char delimiter) {
    int n1, n2, n;
    n = 1;
    n2 = -1;
    // First pass counts delimiters so the array is sized exactly: k delimiters give k + 1 tokens.
    while ((n2 = str.indexOf(delimiter, n2)) != -1) {
      n2++;
      n++;
    }
    String lex[] = new String[n];
    n1 = 0;
    n2 = 0;
    n = 0;
    while ((n2 = str.indexOf(delimiter, n2)) != -1) {
      lex[n] = str.substring(n1, n2);
      n++;
      n1 = ++n2;
    }
    // The tail after the last delimiter is always stored, so a trailing '|' gives a final empty
    // token. For example, "a|b|" gives {"a", "b", ""}.
    lex[n] = str.substring(n1);
    return lex;
  }
/**
  * Вызов сборщика мусора.
  */
  public static final void collectGarbage() {
    Runtime.getRuntime().gc();
  }
}
