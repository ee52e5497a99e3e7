/**
 * Holds all user-visible text as a table with one row per language and one column per message id.
 * The static language field picks the row, and getString reads one entry from it, so every caller
 * gets text in the current language without passing it along. Each row must keep the same id
 * order, because an id is only a position in the row. Some entries join several pieces with '|',
 * the separator that Utils.split breaks apart; MessageForm.appendLines uses that split to put each
 * piece on its own line.
 */
public final class Strings {
	/**
	 * Row index into strings and languageNames, shared by all callers, with 0 meaning English.
	 * Valid values are 0 to 4, one for each of the five rows. Any other value makes getString
	 * throw ArrayIndexOutOfBoundsException and does not fall back to a default. A change takes
	 * effect on the next lookup; strings already fetched stay in the old language.
	 */
	public static int language = 0;

  /**
   * Kept in the same order as the rows of strings, so languageNames[i] names row i. For example,
   * language = 2 gives "Français" here and the French row in the table. Adding a language means
   * appending in both arrays at the same position.
   */
  public final static String languageNames[] = {
    "English",
    "Deutsch",
    "Français",
    "Español",
		"Italiano"
  };

	/**
	 * Five rows, each with 36 entries at ids 0 to 35; the "#n" markers give the id of the entry
	 * that follows them. The same id means the same message in every row: id 18 is the main menu
	 * and id 19 the menu with options. Pairs such as 1/2, 3/4, 5/6, 11/12, 14/15 and 16/17 hold
	 * equal or near-equal text, but each is its own id. A new message must be added at the same
	 * position in every row, or lookups in some languages will shift or fail. Entries such as the
	 * one at id 10 are returned exactly as written.
	 */
	public final static String strings[][] = {
		// English
		{
			"OK",
			"Back",
			"Back",
			"Exit",
			"Exit",
			"Select",
			"Select",
			"Pause",
			"Resume",
			"KeepyUppy",
			"@uk.loc.scrabout@",
			// #11
			"Help",
			"Help",
			"Top score",
			// #14
			"Welcome!"+
			"|The objective is to keep the ball in the air by moving your player and bouncing the ball off of his head, shoulders, knees and feet."+
			" You can choose to play using different players. Each player's ability will vary."+
			"|In menu select >PLAY< choose your player and Good luck!",
			// #15
			"Welcome!"+
			"|The objective is to keep the ball in the air by moving your player and bouncing the ball off of his head, shoulders, knees and feet."+
			" You can choose to play using different players. Each player's ability will vary."+
			"|In menu select >PLAY< choose your player and Good luck!",
			// #16
			"Controls:"+
			"|Player left:| joystick left, 1, 2, 4"+
			"|Player right:| joystick right, 3, 5, 6"+
			"|Head, shoulder, kick:| Ok, 7, 8, 9",
			// #17
			"Controls:"+
			"|Player left:| joystick left, 1, 2, 4"+
			"|Player right:| joystick right, 3, 5, 6"+
			"|Head, shoulder, kick:| Ok, 7, 8, 9",
			// main menu
			"Play|Top score|Help|Exit",
			// menu with options
			"Play|Top score|Help|Options|Exit",
			// #20
			// Game info messages
			"Score:",
			"Top:",
			"Last game",
			">>> PAUSED <<<",
			"Loading...",
			// #25
			"Red",
			"Yellow",
			"Blue",
			// player names
			"england",
			"brazil",
			"france",
			// #31
			// options menu
			"Options",
			"Vibration",
			"Sound",
			"On",
			"Off"
		},
		// German
		{
			"OK",
			"Zurück",
			"Zurück",
			"Beenden",
			"Beend.",
			"Wählen",
			"Wählen",
			"Pause",
			"Spiel",
			"KeepyUppy",
			"@de.loc.scrabout@",
			// #11
			"Anweisungen",
			"Anweisungen",
			"Top Skore",
			// #14
			"Willkommen!"+
			"|Ihre Aufgabe ist, den Ball am längstens in der Luft zu halten. Sie können aus mehreren Spielern auswählen. Jeder von ihnen hat seine Tricks - einer ist geschickter mit Kopfbällen, ein anderer mit Füßen oder Schultern."+
			"|In Menü wählen Sie >SPIEL< aus, mit Pfeilen wählen Sie den Spieler aus und starten!"+
			"|Viel Glück!",
			// #15
			"Willkommen!"+
			"|Ihre Aufgabe ist, den Ball am längstens in der Luft zu halten. Sie können aus mehreren Spielern auswählen. Jeder von ihnen hat seine Tricks - einer ist geschickter mit Kopfbällen, ein anderer mit Füßen oder Schultern."+
			"|In Menü wählen Sie >SPIEL< aus, mit Pfeilen wählen Sie den Spieler aus und starten!"+
			"|Viel Glück!",
			// #16
			"Steuerung:"+
			"|Bewegung nach links:| Joystick links oder Tasten 1, 2, 4"+
			"|Bewegung nach rechts:| Joystick rechts oder Tasten 3, 5, 6"+
			"|Kopfball, Schulter, Stöße:| Ok oder Tasten 7, 8, 9",
			// #17
			"Steuerung:"+
			"|Bewegung nach links:| Joystick links oder Tasten 1, 2, 4"+
			"|Bewegung nach rechts:| Joystick rechts oder Tasten 3, 5, 6"+
			"|Kopfball, Schulter, Stöße:| Ok oder Tasten 7, 8, 9",
			// main menu
			"Spiel|Top Skore|Anweisungen|Beenden",
			// menu with options
			"Spiel|Top Skore|Anweisungen|Optionen|Beenden",
			// #20
			// Game info messages
			"Punkte:",
			"Top:",
			"Leztes Spiel",
			">>> PAUSE <<<",
			"Lade...",
			// #25
			"Rot",
			"Gelb",
			"Blau",
			// player names
			"england",
			"brazil",
			"france",
			// #31
			// options menu
			"Optionen",
			"Vibration",
			"Ton",
			"Auf",
			"Aus"
		},
		// French
		{
			"OK",
			"Retour",
			"Retour",
			"Quitter",
			"Quitter ",
			"Sélection",
			"Sélection ",
			"Pause",
			"Jeu",
			"KeepyUppy",
			"@fr.loc.scrabout@",
			// #11
			"Instructions",
			"Instructions",
			"High score",
			// #14
			"Soyez les bienvenus!"+
			"|Votre tâche - c´est maintenir en air la balle le"+
			" plus longtemps possible. Vous pouvez sélectionner plusieurs joueurs."+
			" Chaque joueur a ses trucs - quelqu´un d´eux est"+
			" habile dans les coups de tête, un autre dans les jambes,"+
			" les épaules."+
			"|Au menu vous  utilisez la touche >JEU<,"+
			" au moyen de flèches vous pouvez choisir les joueurs et allez-y!"+
			"|Beaucoup de chance!",
			// #15
			"Soyez les bienvenus!"+
			"| Votre tâche - c´est maintenir en air la balle le"+
			" plus longtemps possible. Vous pouvez sélectionner plusieurs joueurs."+
			" Chaque joueur a ses trucs - quelqu´un d´eux est"+
			" habile dans les coups de tête, un autre dans les jambes, "+
			" les épaules."+
			"| Au menu vous  utilisez la touche >JEU<,"+
			" au moyen de flèches vous pouvez choisir les joueurs et allez-y!"+
			"|Beaucoup de chance!",
			// #16
			"Commande:"+
			"|Mouvement à gauche:| joystick à gauche ou les touches  1, 2, 4"+
			"|Mouvement à droite:| joystick à droite ou les touches 3, 5, 6"+
			"|Coup de tête, épaule, coups:| OK ou les touches 7, 8, 9",
			// #17
			"Commande:"+
			"| Mouvement à gauche:| joystick à gauche ou les touches  1, 2, 4"+
			"|Mouvement à droite:| joystick à droite ou les touches 3, 5, 6"+
			"|Coup de tête, épaule, coups:| OK ou les touches 7, 8, 9",
			// main menu
			"Jeu|Top score|Instructions|Quitter",
			// menu with options
			"Jeu|Top score|Instructions|Options|Quitter",
			// #20
			// Game info messages
			"Points:",
			"Top:",
			"Dernier jeu",
			">>> PAUSE <<<",
			"Chargement ...",
			// #25
			"Rouge",
			"Jaune",
			"Bleu",
			// player names
			"england",
			"brazil",
			"france",
			// #31
			// options menu
			"Options",
			"Vibration",
			"Son",
			"Sur",
			"De"
		},
		// Spanish
		{
			"OK",
			"Atrás",
			"Atrás",
			"Fin",
			"Fin",
			"Selec.",
			"Selec.",
			"Pausa",
			"Contin.",
			"KeepyUppy",
			"@es.loc.scrabout@",
			// #11
			"Instrucción",
			"Instrucción",
			"Top score",
			// #14
			"Bienvenido!"+
			"|Tu misión es mantener el balón siempre"+
			" en el aire. Puedes elegir entre varios jugadores."+
			" Cada uno tiene sus puntos fuertes; unos juegan mejor"+
			" con la cabeza, otros con las piernas o lo hombros."+
			"| Elige >JUEGO< en el menú, selecciona a los"+
			" jugadores con la ayuda de las flechas y a jugar!"+
			"|Suerte!",
			// #15
			"Bienvenido!"+
			"|Tu misión es mantener el balón siempre"+
			" en el aire. Puedes elegir entre varios jugadores."+
			" Cada uno tiene sus puntos fuertes; unos juegan mejor"+
			" con la cabeza, otros con las piernas o lo hombros."+
			"| Elige >JUEGO< en el menú, selecciona a los"+
			" jugadores con la ayuda de las flechas y a jugar!"+
			"|Suerte!",
			// #16
			"Control:"+
			"|Giro a la izquierda:| joystick a la izquiera o teclas 1, 2, 4"+
			"|Giro a la derecha:| joystick a la derecha o teclas 3, 5, 6"+
			"|Cabeza, hombros, patadas:| Ok o teclas 7, 8, 9",
			// #17
			"Control:"+
			"|Giro a la izquierda:| joystick a la izquiera o teclas 1, 2, 4"+
			"|Giro a la derecha:| joystick a la derecha o teclas 3, 5, 6"+
			"|Cabeza, hombros, patadas:| Ok o teclas 7, 8, 9",
			// main menu
			"Juego|Top score|Instrucción|Fin",
			// menu with options
			"Juego|Top score|Instrucción|Opciones|Fin",
			// #20
			// Game info messages
			"Apuntes:",
			"Top:",
			"último juego",
			">>> PAUSA <<<",
			"Se graba...",
			// #25
			"Rojo",
			"Amarillo",
			"Azul",
			// player names
			"england",
			"brazil",
			"france",
			// #31
			// options menu
			"Opciones",
			"Vibración",
			"Son",
			"En",
			"De"
		},
		// Italian
		{
			"OK",
			"Indietro ",
			"Indietro",
			"Fine",
			"Fine",
			"Selezione",
			"Seleziona",
			"Pausa",
			"Gioco",
			"KeepyUppy",
			"@it.loc.scrabout@",
			// #11
			"Istruzioni",
			"Istruzioni",
			"Punteggio top ",
			"Benvenuti!"+
			"|Il vostro compito è di tenere il pallone più lungo"+
			" possibile in aria. Ci sono diversi giocatori da scegliere."+
			" Ognuno ha dei suoi trucchi - qualcuno fa meglio il capolino,"+
			" altri le gambe, le spalle."+
			"|Scegliete nel menu >GIOCO<, per mezzo delle frecce selezionate il giocatore e cominciate!"+
			"| Buona fortuna!",
			// #15
			"Benvenuti!"+
			"|Il vostro compito è di tenere il pallone più lungo"+
			" possibile in aria. Ci sono diversi giocatori da scegliere."+
			" Ognuno ha dei suoi trucchi - qualcuno fa meglio il capolino,"+
			" altri le gambe, le spalle "+
			"|Scegliete nel menu >GIOCO<, per mezzo delle frecce selezionate il giocatore e cominciate!"+
			"| Buona fortuna!",
			// #16
			"Comando:"+
			"|Movimento a sinistra:| joystick a sinistra oppure tasti 1, 2, 4"+
			"|Movimento a destra:| joystick a destra oppure tasti 3, 5, 6"+
			"| Capolino, spalla, tiri:| Ok oppure tasti 7, 8, 9",
			// #17
			"Comando:"+
			"|Movimento a sinistra:| joystick a sinistra oppure tasti 1, 2, 4"+
			"|Movimento a destra:| joystick a destra oppure tasti 3, 5, 6"+
			"| Capolino, spalla, tiri:| Ok oppure tasti 7, 8, 9",
			// main menu
			"Gioco|Punteggio top|Istruzioni|Fine",
			// menu with options
			"Gioco|Punteggio top|Istruzioni|Opzioni|Fine",
			// #20
			// Game info messages
			"Punti:",
			"Top:",
			"Ultimo gioco",
			">>> PAUSA <<<",
			"Sto caricando...",
			// #25
			"Rosso",
			"Giallo",
			"Blu",
			// player names
			"england",
			"brazil",
			"france",
			// #31
			// options menu
			"Opzioni",
			"Vibrazione",
			"Suono",
			"In",
			"Da"
		}

	};

	/**
	 * Does two plain array reads with no bounds check, fallback or caching, so it runs fast and
	 * can be called every frame. For example, with language = 1, getString(20) goes to the German
	 * row and returns "Punkte:". An id outside 0 to 35 throws instead of returning null or an
	 * empty string.
	 */
	public final static String getString(int id) {
		return strings[language][id];
	}

}
