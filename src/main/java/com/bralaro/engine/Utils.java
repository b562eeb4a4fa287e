/*
 * Static helpers shared across the engine: an XZ angle and fixed-point conversion, a lazily
 * created Random, parsing of delimited number strings into vectors and colours through one shared
 * four-float scratch array, a shared buffer for GL parameter arrays, and XML file loading.
 */
package com.bralaro.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;

import java.io.InputStream;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Utils {
   private static Random sRand = null;
    
   /**
    * Scratch space written by parseToFloatStore and shared by every parse call, so a result must
    * be used before the next parse.
    */
   static float floatStore[] = new float[4]; 
   
   /** GL parameters passed via an array of 4 */
   public static float lparam[] = new float[4];


   /**
    * Angle in the XZ plane from Constants.UNIT_X to dir. It is the difference of their atan2
    * angles divided by a factor equal to π/180 to about seven digits, so the result is in degrees
    * and is not wrapped into a fixed range.
    */
   public static float XZVectorToAngle(Vector3 dir) {
      return (float) ((Math.atan2(Constants.UNIT_X.z, Constants.UNIT_X.x) -
            Math.atan2(dir.z, dir.x)) / 0.01745329238474369);
   }
   

   /**
    * Converts to 16.16 fixed point by scaling by 65536 and truncating toward zero; 1.5 gives
    * 98304. Magnitudes of 32768 or more clamp to the int limits.
    */
   public static int floatToFixed(float f) {
      return (int)(f * (1 << 16));
   }
   
   public static Random getRandom() {
      if (sRand == null)
         sRand = new Random();
      return sRand;
   }
   
   /**
    * delim is a regular expression, as String.split takes it. At most four tokens fit: a fifth
    * throws ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException. Slots
    * beyond the returned count keep values from an earlier call.
    */
   public static int parseToFloatStore(String str, String delim) {
      final String[] toks = str.split(delim);
      for (int i = 0; i < toks.length; i++) {
         floatStore[i] = Float.parseFloat(toks[i]);
      }
      return toks.length;
   }
   
   public static Vector3 parseVector3(String str, String delim) {
      parseToFloatStore(str, delim);
      return new Vector3(floatStore);
   }
   
   public static Vector3 parseVector3(String str) {
      return parseVector3(str, ",");
   }

   /** 
    * parse an rgba string e.g parseColor("1.0,1.0,1.0,1.0", ",");
    * 
    * @param str
    * @return color
    */
   public static Color parseColor(String str, String delim) {
      parseToFloatStore(str, delim);
      // For example, "1,0.5,0,1" gives red 1, green 0.5, blue 0 and alpha 1.
      return new Color(floatStore[0], floatStore[1], floatStore[2], floatStore[3]);
   }
   
   public static Color parseColor(String str) {
      return parseColor(str, ",");
   }
   
   public static void setLparam(float r, float g, float b, float a) {
      lparam[0] = r;
      lparam[1] = g;
      lparam[2] = b;
      lparam[3] = a;
   }
   
   /**
    * Reads an internal file and returns its root element, or null if building the parser or
    * parsing fails. External entities are switched off where the parser supports it. The file is
    * opened before the try, so an open failure is not turned into null.
    */
   public static Element loadXml(String fname) {
      final InputStream in = Gdx.app.getFiles().internal(fname).read();
      
      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try {
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (ParserConfigurationException e) {
         // parser does not support these features
      }
      Document doc; 
      try {
         final DocumentBuilder builder = factory.newDocumentBuilder();
         doc = builder.parse(in); 
      } catch (Exception e) { 
         return null;
      }
      
      return doc.getDocumentElement();
   }

}
