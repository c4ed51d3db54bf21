package com.galrelio.gui.utility;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.graphics.GraphicsUtilities;
import org.jdesktop.swingx.graphics.ShadowRenderer;

	/**
	 * Panel with a shadow effect
	 * 
	 *
	 */
public class ShadowPanel extends JXPanel
{


	private static final long serialVersionUID = 1L;
		/** color that fills the panel */
		private Color fillColor; 

		/** Image master that contains a translucent version */
		private BufferedImage shadowImage = null;

		/* (non-Javadoc)
		 * @see java.awt.Component#setBounds(int, int, int, int)
		 */
		public void setBounds(int x, int y, int w, int h) {
		  super.setBounds(x, y, w, h);
		  
		  int width  = this.getWidth() - 68;
		  int height = this.getHeight() - 68;
		  int roundx = 30;
		  int roundy = 30;
			int shadow = 20;
			
		      /* Shadowed frame image creation
		      *
		      * - Create a translucent image, default background color
		      * - Create a "white" rectangle
		      * - Apply a blurred shadow effect
		      * - Clear the center
		      */ 
		      
		      if (width <= 0 || height <= 0) {
		        shadowImage = null;
		        return;
		      }
		      
		      shadowImage =
		        GraphicsUtilities.createCompatibleTranslucentImage(width, height);
		      
		      Graphics2D graphics = shadowImage.createGraphics();
		      graphics.setColor(Color.WHITE);
		      graphics.fillRoundRect(0, 0, width, height, roundx, roundy);
		      
		      ShadowRenderer renderer = new ShadowRenderer(shadow, 0.5f, Color.BLACK);
		      shadowImage = renderer.createShadow(shadowImage);
		      graphics = shadowImage.createGraphics();
		      graphics.setColor(Color.RED);
		      graphics.setComposite(AlphaComposite.Clear);
		      graphics.fillRoundRect(shadow, shadow, width, height, roundx, roundy);          
		      graphics.dispose();
		}

		/* (non-Javadoc)
		 * @see org.jdesktop.swingx.JXPanel#paintComponent(java.awt.Graphics)
		 */
		protected void paintComponent(final Graphics g) {
		  int iRadius = 30;
		  int x = 34;
		  int y = 34;
		  int w = getWidth() - 68;
		  int h = getHeight() - 68;
		  Graphics2D g2d = (Graphics2D)g.create();
		  g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		  g2d.setColor(fillColor);
		  
		  if (shadowImage != null) {
			  // center the shadow image on the filled shape
			  int xOffset = (shadowImage.getWidth()-w)/2;
		      int yOffset = (shadowImage.getHeight()-h)/2;
		      g2d.drawImage(shadowImage, x - xOffset, y - yOffset, null);           
			  }
		  g2d.fillRoundRect(x, y, w, h, iRadius, iRadius);
		  
		  // white for outer boundary
		  g2d.setStroke(new BasicStroke(3.0f));
		  g2d.setColor(Color.WHITE);
		  g2d.drawRoundRect(x, y, w, h, iRadius, iRadius);

		  g2d.dispose();
		}

		private void initLayout() {
			GroupLayout layout = new GroupLayout(this);
			this.setLayout(layout);
			layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE));
			layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGap(0, 300, Short.MAX_VALUE));
		}

		/**
		 * 
		 * Set the color that fills the panel
		 * 
		 * @param color
		 */
		public void setFillColor(Color color) {
			fillColor = color;
			repaint();
		}

		/**
		 * Constructor
		 */
		public ShadowPanel() {
			fillColor = Color.lightGray;
			initLayout();
			setOpaque(false);
		}

		/**
		 * Accessor
		 * @return the color that fills the panel
		 */
		public Color getFillColor() {
			return fillColor;
		}
	}
