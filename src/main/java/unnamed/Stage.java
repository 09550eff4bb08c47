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
			
			game.closeCups(300L);

			// Move the ball
			{
				Point target = new Point();
				
				target.x = MainCanvas2.getScreenWidth()/2;
				// Two thirds down the space between the cups and the command bar, below the cups.
				target.y = (int) ((game.getHeight()
					- game.commandBar.getHeight() - game.cups.getCellHeight())
					* 0.666 + game.cups.getCellHeight());

				game.ball.start(new MoveTransition(target, 300.0), false);
			}

			// Show the level caption
			{
				TextLayout caption = game.messageBox;
				ScreenController levels = game.levelTracker;
				String lines[] = new String[1];

				// Caption text followed by "index-row" from the level tracker.
				lines[0] = LocaleStrings.getString(151)
				+ " " + levels.selectedIndex + "-" + levels.selectedRow;


				caption.setLines(lines);

				// One third down the same space, so the caption sits above the ball.
				int height = (int) ((game.getHeight()
					- game.commandBar.getHeight() - game.cups.getCellHeight())
					* 0.33 + game.cups.getCellHeight());

				caption.setSize(MainCanvas2.getScreenWidth(), height);
				caption.startAnimation(200L);
			}
		}
	}

	
	public final void
	finish()
	{
		// Only acts in state 40 and moves to 45, so it runs once.
		if (state == 40)
		{
			game.hideButtons();
			state = 45;

			game.openFirstCup(300L);
			game.fadeOutMessage();
		}
	}
	
	public
	Stage()
	{
	}
}
