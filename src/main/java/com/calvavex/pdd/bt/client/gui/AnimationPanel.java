/*
 * Plays a frame-by-frame GIF animation in an AWT panel. The constructor loads every frame once.
 * startAnimation starts a low-priority CMThread that draws each next frame straight onto the
 * panel, while paint draws only the still frame for the current state. State changes and each
 * drawn frame hold the panel's lock, so paint never runs in the middle of a frame switch.
 */
package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.util.command.CMRunnable;
import com.calvavex.pdd.util.command.CMThread;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class AnimationPanel extends Panel implements CMRunnable {
    

  protected static final int INITIAL   = 0;
  protected static final int RUNNING   = 1;
  protected static final int STOPPED   = 2;

  protected Image  pics[];
  protected int    currentImageIndex;
  protected int    count;
  protected int    delay;
  protected int    border;
  protected int    state;
  protected int    width;
  protected int    height;

  protected CMThread animationThread = null;


  /**
   * piccount must be at least 1 because frame 0 sizes the panel. squaresize is kept as delay, the
   * sleep in milliseconds between frames. For example, a 32x32 first frame with border 2 gives a
   * 36x36 panel.
   */
  public AnimationPanel(String imageBaseName, int piccount, int squaresize, int border) {
  
    this.count     = piccount;
    this.delay     = squaresize;
    this.border    = border;

    pics = new Image[count];
    
    App app = App.GetInstance();
    for (int i = 0; i < count; i++) {
        Integer num = new Integer(i+1);
        pics[i] = app.getImage(imageBaseName + num.toString() + ".gif", this);
    }

    state = INITIAL;
    width = pics[0].getWidth(this) + (2 * border);
    height = pics[0].getHeight(this) + (2 * border);
  }
  /**
   * While RUNNING the thread does the drawing, so paint adds nothing; INITIAL shows the first
   * frame and STOPPED the last.
   */
  public void paint(Graphics g) {
    synchronized(this) {
      if (state != RUNNING) {
        int startPic = 0;
        if (state == STOPPED) startPic = count - 1;
      
        g.drawImage(pics[startPic], border, border, AnimationPanel.this);
      }
    }
  }
  /**
   * A call while the thread already exists only rewinds the index. CMRun increments before
   * drawing, so the next frame shown is index 1.
   */
  public synchronized void startAnimation() {
    state = RUNNING;
    currentImageIndex = 0;
    if (animationThread == null) {
        animationThread = new CMThread("BT - Animation Thread", this);
        animationThread.setPriority(Thread.MIN_PRIORITY);
        animationThread.start();
    }
  }
  public synchronized void stopAnimation() {
    state = STOPPED;
    if (animationThread != null && animationThread.isAlive())
        animationThread.stop();
    animationThread = null;
  }
  public synchronized void resetAnimation() {
    state = INITIAL;
    repaint();
  }
  public Dimension getPreferredSize() {
    return new Dimension(width, height);
  }

  public Dimension getMinimumSize() {
    return new Dimension(width, height);
  }
  /**
   * Advances with wraparound (count 3 draws 1, 2, 0, 1, ...) and draws through getGraphics. It
   * then sleeps delay ms outside the lock so paint and the state calls can get in.
   */
  public void CMRun() {
    while (true) {
        Thread.yield();
        synchronized(this) {
          currentImageIndex++;
          if (currentImageIndex >= count)
              currentImageIndex = 0;

          Graphics g = getGraphics();
          g.drawImage(pics[currentImageIndex], border, border, AnimationPanel.this);
          g.dispose();
          getToolkit().sync();
        }
        try {
          Thread.sleep(delay);
        } 
        catch (InterruptedException e) {}
    }
  }
}
