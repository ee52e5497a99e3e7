import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

/**
 * Form that shows one text message with two commands and reports the chosen one to the application
 * through handleEvent once per instance.
 */
public final class MessageForm extends Form implements CommandListener {
/**
  * Ссылка на объект приложения.
  */
  protected KUApp app;
/**
  * Идентификатор, передаваемый приложению при нажатии на кнопки
  * командной панели.
  * @see KUApp#handleEvent(int, java.lang.Object) KUApp#handleEvent(int, java.lang.Object)
  */
  protected int menuId;
/**
  * Флаг "нажатия" Command. Для исключения случайного повторного
  * срабатывания.
  * @see #commandAction(Command, Displayable) commandAction(Command, Displayable)
  */
  protected boolean fired = false;
/**
  * Конструктор объекта формы.
  * @param title     Заголовок формы.
  * @param app       Ссылка на объект приложения.
  * @param menuId    Идентификатор, передаваемый приложению при нажатии на кнопки
  *                  командной панели.
  */
  public MessageForm(String title, KUApp app, int menuId) {
    super(title);
    this.app = app;
    this.menuId = menuId;
  }
/**
  * Построение формы: добавление команд и вывод текста и изображений.
  * @param title  Текст с разделителями.
  */
  public final boolean build(String title) {
    // Добавление команд формы.
    addCommand(app.commands[0]);
    addCommand(app.commands[1]);
    // Отображение текста.
    appendLines(title);
    return true;
  }
/**
  * Показ формы: указание CommandListener'а для команд, запоминание формы
  * как текущего экрана приложения и её активизация.
  */
  public final void show() {
    // The listener is set here, not in the constructor, so commands do nothing until show() has
    // been called.
    setCommandListener(this);
    app.screen = this;
    app.display.setCurrent(this);
  }
/**
  * Обработчик команд формы.
  * @param command  Команда, которая была активирована пользователем.
  * @param disp     Displayable, над которым была выдана команда.
  */
  public final synchronized void commandAction(Command command, Displayable disp) {
    // Once either command has fired, every later command is ignored for the life of this form, so
    // a double press cannot send two events.
    if (fired)
      return;
    else
      if (command == app.commands[0]) {
        fired = true;
        // Code 1000 marks the first command of app.commands; the application tells the two buttons
        // apart only by this value together with menuId.
        app.handleEvent(menuId, new Integer(1000));
      }
      else if (command == app.commands[1]) {
        fired = true;
        // Code 1001 marks the second command, app.commands[1].
        app.handleEvent(menuId, new Integer(1001));
      }
  }
/**
  * Формирование текстовых строк с заголовком.
  * Строки вида "&i:имя" выводятся как изображения.
  * @param title  Текст с разделителями.
  * @see Utils#split(String, char) Utils#split(String, char)
  */
  protected final void appendLines(String title) {
    // Each '|' starts a new line; "a||b" gives an empty middle line, and a string with no '|'
    // gives one line.
    String txt[] = Utils.split(title, '|');
    for (int i = 0; i < txt.length; i++) 
      if (txt[i].startsWith("&i:")) {
        // The text after "&i:" is the file name without "/Res/" and ".png". If loading fails,
        // loadImage returns null and only the empty line is appended.
        Image image = Utils.loadImage(txt[i].substring(3));
        if (image != null)
          append(image);
        append("\n");
      } else
        append(txt[i] + "\n");
  }
} // MessageForm
