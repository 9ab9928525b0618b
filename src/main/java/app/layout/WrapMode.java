/*
 * Declares an enum of four constants, with no fields or behavior.
 */
package app.layout;

public enum WrapMode
   {
   /**
    * Declaration order sets each constant's ordinal, so reordering changes ordinal() results.
    */
   NON,
   OVER,
   LEFT,
   RIGHT;
   }
