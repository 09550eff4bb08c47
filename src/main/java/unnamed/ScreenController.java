package unnamed;

/**
 * Which level is played: the index and row shown in the level caption, and the level's data.
 */
public final class ScreenController {
    private final GameScreen game;
    public int selectedIndex;
    public int selectedRow;
    public LevelInfo viewport;

    public ScreenController(GameScreen game) {
        this.game = game;
        setUpControllers();
    }

    /**
     * Builds the level of the current row: its sheet, its cups (game.stage) and its ball
     * (game.dialog).
     */
    public final void setUpControllers() {
        this.viewport = LevelFactory.create(this.selectedIndex, this.selectedRow);
        SpriteSheet2 sheet = new SpriteSheet2(this.viewport.imagePath);
        this.game.stage = new ItemSlots(sheet, this.game, 3);
        this.game.dialog = new GamePanel(sheet, this.game);
    }
}
