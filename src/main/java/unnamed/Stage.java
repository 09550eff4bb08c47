package unnamed;

public class
	Stage
{
	public int state;
	public int choice;
	public GameScreen game;

	
	public static double
	distance(Point a, Point b)
	{
		int x = a.x - b.x;
		int y = a.y - b.y;

		// Integer differences are squared before the root; very large gaps overflow int.
		return Math.sqrt(x * x + y * y);
	}

	
	public static void
	lerp(Point a, Point b, double t, Point dst)
	{
		// t = 0 gives a and t = 1 gives b; fractions are truncated toward zero.
		dst.x = (int) ((b.x - a.x) * t + a.x);
		dst.y = (int) ((b.y - a.y) * t + a.y);
	}


	
	public
	Stage(GameScreen game)
	{
		// Starts in state 10, which advance moves to 20.
		choice = 3;
		state = 10;
		this.game = game;
	}

	
	public final void
	advance()
	{
		// Only acts in state 10, so repeated calls do nothing.
		if (state == 10)
		{
			state = 20;
			
			game.startRound(300L);

			GameScreen dst = game;

			// Move the ball
			{
				Point scr = new Point();
				
				scr.x = MainCanvas2.getScreenWidth()/2;
				// Two thirds down the space between the cups and the command bar, below the cups.
				scr.y = (int) ((dst.getHeight()
					- dst.commandBar.getHeight() - dst.cups.getCellHeight())
					* 0.666 + dst.cups.getCellHeight());

				dst.ball.start(new MoveTransition(scr, 300.0), false);
			}

			// Show the level caption
			{
				TextLayout dlg = dst.messageBox;
				ScreenController lv = dst.levelTracker;
				String buf[] = new String[1];

				// Caption text followed by "index-row" from the level tracker.
				buf[0] = LocaleStrings.getString(151)
				+ " " + lv.selectedIndex + "-" + lv.selectedRow;


				dlg.setLines(buf);

				// One third down the same space, so the caption sits above the ball.
				int height = (int) ((dst.getHeight()
					- dst.commandBar.getHeight() - dst.cups.getCellHeight())
					* 0.33 + dst.cups.getCellHeight());

				dlg.setSize(MainCanvas2.getScreenWidth(), height);
				dlg.startAnimation(200L);
			}
		}
	}

	
	public final void
	finish()
	{
		// Only acts in state 40 and moves to 45, so it runs once.
		if (state == 40)
		{
			game.showMenu();
			state = 45;

			game.startTimer(300L);
			game.fadeInMessage();
		}
	}
	
	public
	Stage()
	{
	}
}
