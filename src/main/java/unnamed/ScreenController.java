package unnamed;

/**
 * Which level is played: the index and row shown in the level caption, and the level's data.
 */
public final class ScreenController {
    private final GameScreen game;
    public int selectedIndex;
    public int selectedRow;
    public LevelInfo level;

    public ScreenController(GameScreen game) {
        this.game = game;
        // The level is built at once, so game.cups and game.ball are set when construction
        // returns.
        setUpLevel();
    }

    /**
     * Builds the level of the current row: its sheet, its cups (game.cups) and its ball
     * (game.ball).
     */
    public final void setUpLevel() {
        // Uses selectedIndex and selectedRow as they stand; both are 0 on the constructor's call.
        this.level = LevelFactory.create(this.selectedIndex, this.selectedRow);
        SpriteSheet2 sheet = new SpriteSheet2(this.level.imagePath);
        this.game.cups = new ItemSlots(sheet, this.game, 3);
        this.game.ball = new GamePanel(sheet, this.game);
    }
}
