/*
 * Base for rectangular elements that subclasses paint. readState and writeState persist the four
 * ints in one fixed order: height, x, y, width.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class Widget implements Persistable {
  protected int width;
  
  protected int height;
  
  protected int x;
  
  protected int y;
  
  public Widget(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
  
  public abstract void paint(int x, int y, int width, int height, Graphics g);
  
  public void update() {}
  
  /**
   * Leaves position and size at zero until readState or a subclass sets them.
   */
  public Widget() {}
  
  /**
   * Must read in exactly the order writeState writes; changing one without the other swaps the
   * fields of saved data.
   */
  public void readState(DataInputStream dataInputStream) throws IOException {
    this.height = dataInputStream.readInt();
    this.x = dataInputStream.readInt();
    this.y = dataInputStream.readInt();
    this.width = dataInputStream.readInt();
  }
  
  public void writeState(DataOutputStream dataOutputStream) throws IOException {
    dataOutputStream.writeInt(this.height);
    dataOutputStream.writeInt(this.x);
    dataOutputStream.writeInt(this.y);
    dataOutputStream.writeInt(this.width);
  }
}
