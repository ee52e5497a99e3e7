/**
 * Integer physics for the bouncing ball and the moving player. All positions are in pixels, and Y
 * grows upward from the floor.
 */
public final class Juggler {
/**
  * Получатель игровых событий (касание, потеря мяча, отскок, рекорд).
  */
  protected GameCanvas canvas;
/**
  * Флаг приостановки симуляции.
  */
  protected boolean paused = false;
/**
  * Позиция центра игрока по горизонтали в пикселях.
  */
  int playerX;
/**
  * Ширина набора спрайтов игрока в пикселях.
  */
  protected int playerWidth;
/**
  * Скорость передвижения игрока в пикселях за кадр.
  */
  protected int playerSpeed;
/**
  * Состояние игрока:
  * 0 - покой,
  * 1 - движение влево,
  * 2 - движение вправо,
  * 3..16 - две фазы удара каждой из семи частей тела
  *         (часть k: 3 + 2k и 4 + 2k),
  * 17 - удар мимо.
  */
  protected int state;
/**
  * Сколько тиков игра находится в текущем состоянии спрайта.
  */
  int stateTime;
/**
  * Часть тела, которой сейчас наносится удар.
  */
  protected int hitPart;
/**
  * Смещения центра для каждой части тела относительно центра игрока.
  */
  int[][] partOffsets;
/**
  * Индекс строки hitAreas для каждой из семи частей тела.
  */
  static final int[] hitAreaIndex = {0, 1, 1, 2, 2, 3, 3};
/**
  * Размеры областей касания частей тела.
  */
  protected int[][] hitAreas;
/**
  * Количество тиков на состояние спрайта.
  */
  protected int[] stateTicks;
/**
  * Ширина поля в пикселях.
  */
  protected int fieldWidth;
/**
  * Ускорение свободного падения.
  */
  protected int gravity;
/**
  * Координата Y пола.
  */
  protected int floorY;
/**
  * Координаты мяча.
  */
  int ballX, ballY;
/**
  * Сила удара.
  */
  protected int kickPower;
/**
  * Скорорости мяча (по горизонтали и вертикали).
  */
  protected int ballVx, ballVy;
/**
  * Начальные скорости мяча (по горизонтали и вертикали).
  */
  protected int startVx, startVy;
/**
  * Максимально возможная скорость мяча.
  */
  protected int maxSpeed;
/**
  * Смещение по вертикали между координатами мяча и игрока.
  */
  protected int groundY;
/**
  * Скорость вращения мяча.
  */
  int spin;
/**
  * Угол вращения мяча.
  */
  int angle;
/**
  * Сколько тиков прошло с последнего касания мячом пола.
  */
  protected long ticks;
/**
  * Количество касаний мяча игроком в текущей серии.
  */
  int touches;
/**
  * Наибольшее количество касаний за серию.
  */
  int maxTouches;
/**
  * Игрок двигается влево.
  */
  protected boolean movingLeft;
/**
  * Игрок двигается вправо.
  */
  protected boolean movingRight;
/**
  * Сейчас нужно выполнить удар.
  */
  protected boolean kickPending;
/**
  * Состояние розыгрыша: -1 - до начала игры, 0 - мяч ещё не отбит,
  * 1 - мяч в игре.
  */
  public int contactState;
/**
  * Конструктор объекта симуляции.
  * @param canvas        Получатель игровых событий.
  */
  public Juggler(GameCanvas canvas) {
    this.canvas = canvas;
    // -1 means start() has not yet run. Until then, findHitPart will not allow a foot kick.
    this.contactState = -1;
  }
/**
  * Установка параметров симуляции.
  * @param screenWidth   Ширина игрового поля в пикселях.
  * @param ballBottom    Смещение по вертикали между координатами мяча и игрока.
  * @param gravity       Ускорение свободного падения.
  * @param maxSpeed      Максимально возможная скорость мяча.
  * @param floorY        Координата Y пола.
  * @param kickPower     Сила удара.
  * @param startVx       Начальная скорость мяча по горизонтали.
  * @param startVy       Начальная скорость мяча по вертикали.
  */
  public final boolean setPhysics(int screenWidth, int ballBottom, int gravity, int maxSpeed, int floorY, int kickPower, int startVx, int startVy) {
    this.fieldWidth = screenWidth;
    this.groundY = ballBottom;
    this.gravity = gravity;
    this.maxSpeed = maxSpeed;
    this.floorY = floorY;
    this.kickPower = kickPower;
    this.startVx = startVx;
    this.startVy = startVy;
    return true;
  }
/**
  * Установка всех необходимых для симуляции данных об игроке.
  * @param width         Ширина набора спрайтов игрока в пикселях.
  * @param speed         Скорость передвижения игрока в пикселях за кадр.
  * @param offsets       Смещения центра для каждой части тела относительно центра игрока.
  * @param areas         Размеры областей касания частей тела.
  * @param ticks         Количество тиков на состояние спрайта.
  */
  public final boolean setParts(int width, int speed, int[][] offsets, int[][] areas, int[] ticks) {
    this.playerWidth = width;
    this.playerSpeed = speed;
    this.partOffsets = offsets;
    this.hitAreas = areas;
    this.stateTicks = ticks;
    return true;
  }
/**
  * Инициализация симуляции.
  * @param maxTouches    Наибольшее количество касаний за серию.
  */
  public final void start(int maxTouches) {
    this.maxTouches = maxTouches;
    // The player must be centered before resetBall, so both use the same fieldWidth set by
    // setPhysics.
    centerPlayer();
    resetBall();
    ticks = 0;
    touches = 0;
    contactState = 0;
    state = 0;
    stateTime = 0;
    paused = false;
  }
/**
  * Приостановка симуляции.
  */
  public final void pause() {
    paused = true;
  }
/**
  * Возобновление симуляции.
  */
  public final void resume() {
    paused = false;
  }
/**
  * Включение или отключение движения влево.
  * @param moving        true - двигаться влево, иначе false.
  */
  public final void setMovingLeft(boolean moving) {
    movingLeft = moving;
  }
/**
  * Включение или отключение движения вправо.
  * @param moving        true - двигаться вправо, иначе false.
  */
  public final void setMovingRight(boolean moving) {
    movingRight = moving;
  }
/**
  * Установка режима удара мяча.
  */
  public final void kick() {
    // Only one kick can wait at a time. It is consumed on the next update, whether or not it hits.
    if (!kickPending && !paused)
      kickPending = true;
  }
/**
  * Определение части тела, в область которой попал мяч.
  */
  protected final int findHitPart() {
    int i;
		// Попадание мяча в область одной из частей тела.
    for (i = 0; i < 7; ++i)
      if (ballX >= playerX + partOffsets[i][0] - hitAreas[hitAreaIndex[i]][0] &&
      ballX < playerX + partOffsets[i][0] + hitAreas[hitAreaIndex[i]][0] &&
      ballY - groundY >= partOffsets[i][1] &&
      ballY - groundY < partOffsets[i][1] + hitAreas[hitAreaIndex[i]][1])
        break;
    if (i < 7)
      return i;
		// Удар ногами.
		if (contactState != 0 || ballVy >= 1) return -1;
    if (ballX >= playerX + partOffsets[5][0] - hitAreas[hitAreaIndex[5]][0] &&
    ballX < playerX + partOffsets[5][0] + hitAreas[hitAreaIndex[5]][0] &&
    ballY < partOffsets[5][1]) {
			touches = 1;
			stateTime = 0;
			contactState = 1;
      int x = ballX - (playerX + partOffsets[5][0]);
      // The horizontal speed scales with the distance from the part centre, at a quarter of
      // maxSpeed at the edge, plus a jitter of -2 to +2 from the clock. For example, with maxSpeed
      // 40, x 5 and width 15: 40*5/15 = 13, 13>>2 = 3, so ballVx is between 1 and 5.
      ballVx = (maxSpeed * x / hitAreas[hitAreaIndex[5]][0] >> 2) + ((int) (System.currentTimeMillis() % 5)) - 2;
      if (ballVx > maxSpeed)
        ballVx = maxSpeed;
      else if (ballVx < -maxSpeed)
        ballVx = -maxSpeed;
			ballVy = kickPower;
      // The spin is ±128 at the edge of the part and 0 at its centre.
      spin = (x << 7) / hitAreas[hitAreaIndex[5]][0];
	    // Both foot branches report the previous hitPart, because update assigns the return value
	    // only after this call.
	    canvas.onEngineEvent(0, hitPart);
      return 5;
    }
    // This is the same as the part 5 test, but with twice the width, so part 6 accepts wider
    // off-centre balls.
    if (ballX >= playerX + partOffsets[6][0] - (hitAreas[hitAreaIndex[6]][0] << 1) &&
    ballX < playerX + partOffsets[6][0] + (hitAreas[hitAreaIndex[6]][0] << 1) &&
    ballY < partOffsets[6][1]) {
			touches = 1;
			stateTime = 0;
			contactState = 1;
      int x = ballX - (playerX + partOffsets[6][0]);
      ballVx = (maxSpeed * x / hitAreas[hitAreaIndex[6]][0] >> 2) + ((int) (System.currentTimeMillis() % 5)) - 2;
      if (ballVx > maxSpeed)
        ballVx = maxSpeed;
      else if (ballVx < -maxSpeed)
        ballVx = -maxSpeed;
			ballVy = kickPower;
      spin = (x << 7) / hitAreas[hitAreaIndex[6]][0];
	    canvas.onEngineEvent(0, hitPart);
      return 6;
    }
    return -1;
  }
/**
  * Проверка удара мяча.
  */
  protected final boolean tryHit() {
    boolean newBest = false;
    // Only a falling or resting ball can be hit, so a rising ball is never hit twice on its way
    // up.
    if (ballVy > 0)
      return false;
    int deltaX = ballX - (playerX + partOffsets[hitPart][0]);
    int deltaY = ballY - groundY - partOffsets[hitPart][1];
    if (deltaX > -hitAreas[hitAreaIndex[hitPart]][0] &&
    deltaX < hitAreas[hitAreaIndex[hitPart]][0] &&
    deltaY > -hitAreas[hitAreaIndex[hitPart]][2] &&
    deltaY < hitAreas[hitAreaIndex[hitPart]][2]) {
			// The first touch of a rally starts the count afresh, before the record check.
			if (contactState == 0) {
				contactState = 1;
      	touches = 0;
			}
			touches++;
    	// This fires once, on the first touch past the previous best. That touch sends event 2
    	// instead of the normal touch event.
    	if (touches == maxTouches + 1) {
      	canvas.onEngineEvent(2, 1);
	  		newBest = true;
			}
      // The ball is moved back to the part's level, so it does not sink into the body.
      ballY -= deltaY;
      // The bounce keeps half the falling speed and adds a fixed 20 plus a term scaled to speed.
      // It is capped at maxSpeed.
      ballVy = -ballVy >> 1;
      ballVy += 20 + (ballVy << 2) / maxSpeed;
      if (ballVy > maxSpeed)
        ballVy = maxSpeed;
      // Most of the old horizontal speed is dropped, so the new direction comes mainly from where
      // the ball struck.
      ballVx >>= 4;
      ballVx += (maxSpeed * deltaX / hitAreas[hitAreaIndex[hitPart]][0] >> 2) + System.currentTimeMillis() % 5 - 2;
      if (ballVx > maxSpeed)
        ballVx = maxSpeed;
      else if (ballVx < -maxSpeed)
        ballVx = -maxSpeed;
      spin = (deltaX << 7) / hitAreas[hitAreaIndex[hitPart]][0];
	    if (!newBest) canvas.onEngineEvent(0, hitPart);
      return true;
    }
    return false;
  }
/**
  * Обновление спрайта при переходе игры на новый тик.
  */
  public final void update() {
    if (paused)
      return;
    ++ticks;
    ++stateTime;
		movePlayer();
    updateBall();
		// The states form a chain: idle or moving, then phase 1 of a part, then phase 2, then
		// idle. State 17, the missed kick, returns to idle after stateTicks[17] ticks.
		switch (state) {
		case 17: // выполнил удар мимо
      if (stateTime == stateTicks[17])
        state = 0;
      // Без break: далее обработка как в состоянии покоя.
		case 0: // покой
		case 1: // движение влево
		case 2: // движение вправо
      // Movement starts only from idle or a missed kick, and only if the player is not already at
      // that edge.
      if (state == 0 || state == 17) {
        // Начало движения игрока.
        if (movingRight && !movingLeft &&
        playerX + (playerWidth >> 1) < fieldWidth) {
          state = 2;
          stateTime = 0;
        } else if (movingLeft && !movingRight &&
        playerX > (playerWidth >> 1)) {
          state = 1;
          stateTime = 0;
        }
      } else if ((!movingLeft && !movingRight) ||
      (movingLeft && movingRight) ||
      (movingLeft && playerX <= (playerWidth >> 1)) ||
      (movingRight && playerX >= fieldWidth - (playerWidth >> 1))) {
        state = 0;
        stateTime = 0;
      }
		  if (kickPending) {
        hitPart = findHitPart();
        if (hitPart != -1) {
          // Part k maps to its first phase state, which is 3 + 2k.
          switch (hitPart) {
          case 0:
            state = 3;
            break;
          case 1:
            state = 5;
            break;
          case 2:
            state = 7;
            break;
          case 3:
            state = 9;
            break;
          case 4:
            state = 11;
            break;
          case 5:
            state = 13;
            break;
          case 6:
            state = 15;
            break;
          }
          stateTime = 0;
          movingLeft = false;
          movingRight = false;
          // Setting hitPart to -1 after a hit stops the phase-1 case from striking the ball again.
          if (tryHit())
            hitPart = -1;
        } else if (state != 17) {
          state = 17;
          stateTime = 0;
        }
        kickPending = false;
        break;
      }
		  break;
		case 3: // первая фаза удара
		case 5:
		case 7:
		case 9:
		case 11:
		case 13:
		case 15:
      // The hit is retried on every phase-1 tick, so a ball that arrives late in the animation
      // still counts.
      if (hitPart != -1 && tryHit())
        hitPart = -1;
      if (stateTime >= stateTicks[state]) {
        state++;
        stateTime = 0;
      }
			break;
		case 4: // вторая фаза удара
		case 6:
		case 8:
		case 10:
		case 12:
		case 14:
		case 16:
      if (stateTime >= stateTicks[state]) {
        state = 0;
        kickPending = false;
        stateTime = 0;
      }
			break;
		}
  }
/**
  * Ввод игрока в исходное положение.
  */
  protected final void centerPlayer() {
    playerX = fieldWidth >> 1;
    movingLeft = false;
    movingRight = false;
    kickPending = false;
  }
/**
  * Обновление позиции игрока.
  */
  protected final void movePlayer() {
    if (state == 2) {
      playerX += playerSpeed;
      if (playerX + (playerWidth >> 1) >= fieldWidth) {
        playerX = fieldWidth - (playerWidth >> 1);
        return;
      }
    } else if (state == 1) {
      playerX -= playerSpeed;
      // This clamps the player so its half width stays inside the field. The right branch returns
      // early after its own clamp.
      if (playerX - (playerWidth >> 1) < 0)
        playerX = playerWidth >> 1;
    }
  }
/**
  * Сброс положения и скорости мяча.
  */
  protected final void resetBall() {
    ballX = fieldWidth;
    // The ball starts just above the floor, at the right edge, so it is in the air on the first
    // update.
    ballY = floorY + 1;
    ballVx = startVx;
    ballVy = startVy;
    spin = 192;
    angle = 0;
  }
/**
  * Обновление позиции и скорости мяча.
  */
  protected final void updateBall() {
    boolean bounced = false;
    // Gravity is applied before the move, and the downward speed is capped at maxSpeed.
    ballVy -= gravity;
		if (ballVy < -maxSpeed)
			ballVy = -maxSpeed;
    ballX += ballVx;
    ballY += ballVy;
    if (ballX <= 0) {
      // Walls reflect the overshoot. For example, ballX of -3 becomes 3, and the speed and spin
      // are reversed.
      ballX = -ballX;
      ballVx = -ballVx;
      spin = -spin;
    } else if (ballX >= fieldWidth) {
      ballX = (fieldWidth << 1) - ballX;
      ballVx = -ballVx;
      spin = -spin;
    }
    if (ballY <= floorY) {
      // The ball bounces only when it falls faster than twice the gravity. Otherwise it settles,
      // and friction halves the horizontal speed and quarters the spin.
      if (ballVy < -(gravity << 1)) {
        ballVy = -ballVy >> 1;
        ballY = (floorY << 1) - ballY;
        bounced = true;
      } else {
        ballVy = 0;
        ballY = floorY;
        ballVx >>= 1;
        if (ballVx == 1 || ballVx == -1)
          ballVx = 0;
        spin >>= 2;
        if (spin < 4 && spin > -5)
          spin = 0;
      }
      // Any floor contact ends the rally. The touch record is updated, and event 1 (rally lost) or
      // event 3 (idle bounce) is sent.
      if (touches > maxTouches)
        maxTouches = touches;
			if (contactState != 0)
      	canvas.onEngineEvent(1, 0);
			else if (bounced)
      	canvas.onEngineEvent(3, 0);
			contactState = 0;
      ticks = 0;
    }
    // Adding 256 keeps the sum positive for spin values of -256 or more, so the angle stays
    // between 0 and 255.
    angle = (angle + (256 + spin)) % 256;
  }
} // Juggler
