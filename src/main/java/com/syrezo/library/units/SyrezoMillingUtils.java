/*
 * Renders a view into a bitmap with a faded, mirrored copy beneath it and shows the result in an
 * ImageView. It also builds 275 ms horizontal slide animations and rounds decimal text to two
 * places, or three when SyrezoConstants.inch_mode is set. It parses angle strings and maps angles
 * to list positions, choosing the milling or turning rules from
 * SyrezoConstants.currentApplication. Every method is static and reads those global flags on each
 * call, so the results follow whatever values they hold at that moment.
 */
package com.syrezo.library.units;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Holds no fields of its own; the only shared state is in SyrezoConstants.
 */
public class SyrezoMillingUtils {

	// Creates the reflection when having a RelativeLayout. The layout
	// needs to be the root view
	public static void createBitmapForLayout(RelativeLayout fromRelativeLayout,
			ImageView toImageView) {
		// UNSPECIFIED with size 0 lets the layout measure to the size it wants, with no parent
		// limit. The measure and layout calls must come first, because getWidth and getHeight stay
		// 0 until layout runs, and the bitmap is sized from them.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		fromRelativeLayout.measure(widthSpec, heightSpec);
		fromRelativeLayout.layout(0, 0,
				fromRelativeLayout.getMeasuredWidth(),
				fromRelativeLayout.getMeasuredHeight());
		// If the view measures to zero width or height, Bitmap.createBitmap throws
		// IllegalArgumentException.
		Bitmap b = Bitmap.createBitmap(fromRelativeLayout.getWidth(),
				fromRelativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Shifting by the negative scroll offset puts the visible content at the bitmap's origin.
		c.translate(-fromRelativeLayout.getScrollX(),
				-fromRelativeLayout.getScrollY());
		fromRelativeLayout.draw(c);

		createReflection(b, toImageView);
	}

	// Creates the reflection when having a textview. The text view
	// needs to be the root view
	public static void createBitmapForView(TextView fromTextView,
			ImageView toImageView) {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		fromTextView.measure(widthSpec, heightSpec);
		fromTextView.layout(0, 0, fromTextView.getMeasuredWidth(),
				fromTextView.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(fromTextView.getWidth(),
				fromTextView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.translate(-fromTextView.getScrollX(),
				-fromTextView.getScrollY());
		fromTextView.draw(c);

		// The TextView path uses the half-height reflection with no gap, unlike the layout path.
		createReflectionForView(b, toImageView);
	}

	// Creates the reflection from the bitmap when using TextView as view
	private static void createReflectionForView(Bitmap originalImage,
			ImageView imageView) {
		final int reflectionGap = 0;

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		Matrix matrix = new Matrix();
		// Scaling y by -1 flips the cut region upside down when createBitmap applies the matrix.
		matrix.preScale(1, -1);

		// Takes the bottom half: with height 100 it copies rows 50..99 flipped, so row 99 ends up
		// on top. With height 101 it copies the same rows and leaves out row 100. With height 1
		// the region has 0 rows and createBitmap throws.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				height / 2, width, height / 2, matrix, false);

		// The canvas is 1.5 times as tall as the original, for example 150 for height 100; rows
		// below the original start transparent.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height
				/ 2)
				+ height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

		Paint paint = new Paint();
		// The gradient runs from the original's bottom edge to the canvas bottom, with alpha going
		// from 0x30 (48 of 255) to 0. Under DST_IN only the source alpha matters, so the white
		// colour channels have no effect.
		LinearGradient shader = new LinearGradient(0,
				originalImage.getHeight(), 0,
				bitmapWithReflection.getHeight(), 0x30ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);

		// DST_IN multiplies the pixels already drawn by the paint's alpha, so the rectangle fades
		// the reflection rather than painting over it. With height 100, row 100 keeps 48/255 of
		// its opacity and row 149 nearly none.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width,
				bitmapWithReflection.getHeight() + reflectionGap, paint);

		imageView.setImageBitmap(bitmapWithReflection);
	}

	// Creates the reflection from the bitmap when using RelativeLayout as view
	private static void createReflection(Bitmap originalImage,
			ImageView imageView) {
		// Here the gap only moves the fade rectangle's top edge; the reflection's position uses
		// the fixed offset 13.
		final int reflectionGap = 10;

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// Copies a quarter-height strip starting 5 rows above the three-quarter mark. With height
		// 100 that is rows 70..94, flipped. Any height under 8 gives a negative start row or zero
		// rows, and createBitmap throws.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				((height / 4) * 3) - 5, width, height / 4, matrix, false);

		// Height 100 gives a 150-row canvas; the 25-row strip fills only part of the extra space,
		// and the rest stays transparent.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height
				/ 2)
				+ height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		// The strip is drawn 13 rows above the original's bottom edge, over the original. With
		// height 100 it covers rows 87..111.
		canvas.drawBitmap(reflectionImage, 0, height - 13, null);

		Paint paint = new Paint();
		// CLAMP gives any row above the gradient's start the starting alpha 0x30.
		LinearGradient shader = new LinearGradient(0,
				originalImage.getHeight(), 0,
				bitmapWithReflection.getHeight(), 0x30ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// With height 100 the rectangle spans rows 90..136. Rows 90..99 are clamped to 0x30 alpha,
		// including part of the original. Rows 87..89 of the strip stay fully opaque, and the fade
		// ends near alpha 12 at row 136.
		canvas.drawRect(0, height - reflectionGap, width,
				bitmapWithReflection.getHeight() - 13, paint);

		imageView.setImageBitmap(bitmapWithReflection);
	}

	// ///////////////////////////// Animation

	public static Animation inFromRightAnimation() {

		// RELATIVE_TO_PARENT 1.0 is one parent width, so the view starts one width to the right
		// and ends in its own place. Y stays 0 throughout.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(275L);
		// AccelerateInterpolator starts slowly and speeds up toward the end of the 275 ms.
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	public static Animation outToLeftAnimation() {
		// Moves from the view's place to one parent width left, so it travels leftward like
		// inFromRightAnimation.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(275L);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	public static Animation inFromLeftAnimation() {
		// Starts one parent width to the left and ends in place, travelling rightward like
		// outToRightAnimation.
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(275L);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	public static Animation outToRightAnimation() {
		// Moves from the view's place to one parent width right.
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(275L);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	// ///////////////////////// UTILITY FUNCTIONS
	 public static void roundOffTextEntry(TextView mainInput) 
     { 
      // Pads or cuts the field to 3 decimals when SyrezoConstants.inch_mode is set, else to 2.
      String text = mainInput.getText().toString(); 
      // The two indexes are both -1 when there is no dot and are equal only when there is exactly
      // one dot.
      int t_firstIndex = text.indexOf('.'); 
      int t_lastIndex = text.lastIndexOf('.'); 
      // Empty text leaves the field unchanged.
      if(text.length() > 0) 
      { 
       // With no dot the digits are not checked: "12" becomes "12.00", or "12.000" in inch mode.
       if(t_firstIndex == -1) 
       { 
        if(SyrezoConstants.inch_mode) 
        { 
         text += ".000"; 
        } 
        else 
        { 
         text += ".00"; 
        } 
        
        mainInput.setText(text);
       } 
       else if(t_firstIndex == t_lastIndex) // single .
             { 
              // ".5" has an empty whole part, which becomes "0", giving "0.50".
              String priorDec = text.substring(0, t_firstIndex); 
              if(priorDec.length() == 0) 
              { 
               priorDec = "0"; 
              } 
              // Text that ends in a dot, such as "5.", gives an empty afterDec.
              String afterDec = text.substring(t_firstIndex+1); 
              
              if(SyrezoConstants.inch_mode) 
              { 
             
	               if(afterDec.length() > 3) 
	               {                  
	                   // Keeps the first three digits and adds one unless the cut digits are all
	                   // zero. "2.0004" gives 0 + 1 = 1, padded to "001". A non-digit in those
	                   // places throws NumberFormatException, which is not caught here.
	                   int temp = Integer.parseInt(afterDec.substring(0, 3));
                       if (!afterDec.substring(3).matches("0+")) temp ++;
	                   // Pads back to three digits: temp 5 gives "005" and 42 gives "042". 1000
	                   // keeps four digits and is handled by the carry below.
	                   if(temp < 10) 
	                   {                       
	                       afterDec = "00" + temp;
	                   } 
	                   else if(temp < 100) 
	                   { 
	                       afterDec = "0" + temp;
	                   } else
                           {
	                       afterDec = "" + temp;
                           }
	            } 
	            else if(afterDec.length() == 3) 
	            { 
	                // already three decimals
	            } 
	            else if(afterDec.length() == 2) 
	            { 
	                afterDec += "0"; 
	            } 
	            else if(afterDec.length() == 1) 
	            { 
	                afterDec += "00"; 
	            } 
	            else 
	            { 
                        Log.d("SyrezoUtils","roundOffTextEntry :: should be going here");
	                // "5." becomes "5.000".
	                afterDec = "000"; 
	            } 
              } 
              else            // INCH MODE IS FALSE
              { 
               if(afterDec.length() > 2) 
                { 
                
                    // Keeps the first two digits and adds one unless the cut digits are all
                    // zero. "1.234" gives 23 + 1 = 24, so "1.24", and "1.230" stays "1.23".
                    // "1.056" gives 5 + 1 = 6, padded to "06".
                    int temp = Integer.parseInt(afterDec.substring(0, 2));
                    if (!afterDec.substring(2).matches("0+")) temp ++;
                    if(temp < 10) 
                        { 
                        afterDec = "0" + temp;
                    } else
                    {
                        afterDec = "" + temp;
                    }
            } else if(afterDec.length() == 2) 
            { 
                // already two decimals
            } else if(afterDec.length() == 1) 
            { 
                afterDec += "0"; 
            } else 
            { 
                // "5." becomes "5.00".
                afterDec = "00"; 
            } 
                
              }  
              
              // "100" ("1000" in inch) after the add-one: the one is carried into the whole part.
              if(afterDec.length() > (SyrezoConstants.inch_mode ? 3 : 2)) 
              { 
               // A negative whole part gets -1 so its magnitude grows: "-1.999" gives 99 + 1 =
               // 100, so "-2.00", and "9.999" gives "10.00". "-0.999" parses "-0" as 0 and gives
               // "-1.00". A whole part that is not an integer throws NumberFormatException, but
               // only when a carry happens.
               priorDec = new BigInteger(priorDec).add(BigInteger.valueOf(priorDec.startsWith("-") ? -1 : 1)).toString(); 
               // Drops the carried leading "1", so "100" becomes "00".
               afterDec = afterDec.substring(1); 
              } 
              String finalStr = priorDec + "." + afterDec; 
              mainInput.setText(finalStr);
              
             } 
             else 
             { 
              // More than one dot, such as "1.2.3", replaces the text with zero.
              if(SyrezoConstants.inch_mode) 
              { 
               mainInput.setText("0.000"); 
              } 
              else 
              { 
               mainInput.setText("0.00"); 
              } 
             }  
           } 
     } 
  
  
  
     
     /**
      * Applies the same rounding as roundOffTextEntry but returns the string instead of setting a
      * field; "" comes back unchanged. A null text throws NullPointerException at indexOf.
      */
     public static String roundOffText(String text) 
     { 
    
      int t_firstIndex = text.indexOf('.'); 
      int t_lastIndex = text.lastIndexOf('.'); 
      if(text.length() > 0) 
      { 
       if(t_firstIndex == -1) 
       { 
        // With no dot, appends two decimals, three in inch mode.
        text += SyrezoConstants.inch_mode ? ".000" : ".00"; 
       } 
       else if(t_firstIndex == t_lastIndex) 
             { 
              String priorDec = text.substring(0, t_firstIndex); 
              if(priorDec.length() == 0) 
              { 
               priorDec = "0"; 
              } 
              String afterDec = text.substring(t_firstIndex+1); 
              if(SyrezoConstants.inch_mode) 
              { 
               if(afterDec.length() > 3) 
                   { 
                // In inch mode "1.2345" gives 234 + 1 = 235, so "1.235".
                int temp = Integer.parseInt(afterDec.substring(0, 3));
                       if (!afterDec.substring(3).matches("0+")) temp ++;
                       if(temp < 10)
                       {
                           afterDec = "00" + temp;
                       }
                       else if(temp < 100)
                       {
                           afterDec = "0" + temp;
                       } else
                       {
                           afterDec = "" + temp;
                       }
            } else if(afterDec.length() == 3) 
            { 
                       // already three decimals
                   } else if(afterDec.length() == 2) 
            { 
                afterDec += "0"; 
            } else if(afterDec.length() == 1) 
            { 
                afterDec += "00"; 
            } else 
            { 
                afterDec = "000"; 
            } 
              } 
              else 
              { 
               if(afterDec.length() > 2) 
                { 
              // "0.995" gives 99 + 1 = 100, which the carry below turns into "1.00".
              int temp = Integer.parseInt(afterDec.substring(0, 2));
                       if (!afterDec.substring(2).matches("0+")) temp ++;
                       if(temp < 10)
                       {
                           afterDec = "0" + temp;
                       } else
                       {
                           afterDec = "" + temp;
                       }
            } else if(afterDec.length() == 2) 
            { 
               // already two decimals
               } else if(afterDec.length() == 1) 
               { 
                   afterDec += "0"; 
               } else 
               { 
                afterDec = "00"; 
               } 
              }  
              // "100" ("1000" in inch) after the add-one: the one is carried into the whole part.
              if(afterDec.length() > (SyrezoConstants.inch_mode ? 3 : 2)) 
              { 
               priorDec = new BigInteger(priorDec).add(BigInteger.valueOf(priorDec.startsWith("-") ? -1 : 1)).toString(); 
               afterDec = afterDec.substring(1); 
              } 
              String finalStr = priorDec + "." + afterDec; 
              text = finalStr; 
             } 
             else 
             { 
              if(SyrezoConstants.inch_mode) 
              { 
               // As in roundOffTextEntry, two or more dots give zero.
               text = "0.000"; 
              } 
              else 
              { 
               text = "0.00"; 
              } 
             } 
      } 
      return text; 
     } 
     
     public static double roundOffDouble(double toConvertNum)
     {
         // "#.#" keeps at most one decimal and uses DecimalFormat's default HALF_EVEN rounding:
         // 2.25 gives "2.2", 3.75 gives "3.8" and 4.0 gives "4", read back as 4.0. US symbols keep
         // '.' as the separator, so parseDouble can read the result whatever the device locale.
         DecimalFormat new_df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
         return Double.parseDouble(new_df.format(toConvertNum));
     }
     
     /**
      * MILLING_APP goes to the milling parser and TURNING_APP to the turning parser. Any other
      * application returns -1.
      */
     public static double getAngleValue(String angleStr)
     {
         if (SyrezoConstants.currentApplication == SyrezoConstants.MILLING_APP)
         {
             return getMillingAngleValue(angleStr);
         }
         else if (SyrezoConstants.currentApplication == SyrezoConstants.TURNING_APP)
         {
             return getTurningAngleValue(angleStr);
         }
         
         return -1; 
     }
     
     private static double getMillingAngleValue(String angleStr)
     {
         double toReturnVal = -1;
         
         // Keeps the text before the first degree sign: both "45°" and "45" give 45.0. "" or "x°"
         // fails to parse and returns -1, the same value "-1°" gives. A lone "°" splits to an
         // empty array, and the uncaught ArrayIndexOutOfBoundsException escapes. Null throws
         // NullPointerException.
         try {toReturnVal = Double.parseDouble(angleStr.split("°")[0]);}catch(NumberFormatException nfe){}
         
         return toReturnVal;
     }
     
     private static double getTurningAngleValue(String angleStr)
     {
         double toReturnVal = -1;
         
         // Same parse as getMillingAngleValue, so both applications read angles identically.
         try {toReturnVal = Double.parseDouble(angleStr.split("°")[0]);}catch(NumberFormatException nfe){}
         
         return toReturnVal;
         
     }
     
     /**
      * Only MILLING_APP is looked up. Every other application gives position 0.
      */
     public static int getAnglePosition(double angleValue)
     {
         int position = 0;
        
         Log.d("SyrezoUtils","getAnglePosition :: "+angleValue);
         
         // The turning branch has an empty body, so turning also returns position 0.
         if (SyrezoConstants.currentApplication == SyrezoConstants.MILLING_APP)
         {
             position = getMillingAnglePosition(angleValue);
         }
         else if (SyrezoConstants.currentApplication == SyrezoConstants.TURNING_APP)
         {
         }
         
         return position; 
     }
     
     private static int getMillingAnglePosition(double angleValue)
     {
         int position = 0;
         
         
          // Tests use exact double equality, and the first match wins, so 44.9 matches nothing.
          // Each angle in the second block is 90 minus the first-block angle at the same position.
          if(angleValue == 90.0) { position = 0; } 
          else if(angleValue == 75.0) { position = 1; } 
          else if(angleValue == 65.0) { position = 2; } 
          else if(angleValue == 60.0) { position = 3; } 
          else if(angleValue == 57.0) { position = 4; } 
          else if(angleValue == 45.0) { position = 5; } 
          else if(angleValue == 42.0) { position = 6; } 
          else if(angleValue == 25.0) { position = 7; } 
          else if(angleValue == 19.0) { position = 8; } 
          else if(angleValue == 15.0) { position = 9; } 
          else if(angleValue == 10.0) { position = 10; }
          
          else if(angleValue == 0.0) { position = 0;    } 
          else if(angleValue == 15.0) { position = 1; } 
          else if(angleValue == 25.0) { position = 2; } 
          else if(angleValue == 30.0) { position = 3; } 
          else if(angleValue == 33.0) { position = 4; } 
          else if(angleValue == 45.0) { position = 5; } 
          else if(angleValue == 48.0) { position = 6; } 
          else if(angleValue == 65.0) { position = 7; } 
          else if(angleValue == 71.0) { position = 8; } 
          else if(angleValue == 75.0) { position = 9; } 
          else if(angleValue == 80.0) { position = 10; } 
          
          else if(angleValue == -1.0) { position = 11; } 
     
         // Unmatched angles give 0, the same as 90 and 0.
         return position;
     }
     
     private static int getTurningAnglePosition(double angleValue)
     {
         int position = 0;
         
          // The first block maps 45 through 117.5 to positions 0..11.
          if(angleValue == 45.0) { position = 0; } 
          else if(angleValue == 60.0) { position = 1; } 
          else if(angleValue == 62.5) { position = 2; } 
          else if(angleValue == 72.5) { position = 3; } 
          else if(angleValue == 75.0) { position = 4; } 
          else if(angleValue == 90.0) { position = 5; } 
          else if(angleValue == 91.0) { position = 6; } 
          else if(angleValue == 92.5) { position = 7; } 
          else if(angleValue == 93.0) { position = 8; } 
          else if(angleValue == 95.0) { position = 9; } 
          else if(angleValue == 107.5) { position = 10; } 
          else if(angleValue == 117.5) { position = 11; } 
          
          else if(angleValue == 30.0) { position = 1; } 
          else if(angleValue == 27.5) { position = 2; } 
          else if(angleValue == 17.5) { position = 3; } 
          else if(angleValue == 15.0) { position = 4; } 
          else if(angleValue == 0.0) { position = 5; } 
          else if(angleValue == -1.0) { position = 6; } 
          else if(angleValue == -2.5) { position = 7; } 
          else if(angleValue == -3.0) { position = 8; } 
          else if(angleValue == -5.0) { position = 9; } 
          else if(angleValue == -17.5) { position = 10; } 
          else if(angleValue == -27.5) { position = 11; } 
     
         // Any unmatched angle gives 0, the same as 45.
         return position;
     }
}
