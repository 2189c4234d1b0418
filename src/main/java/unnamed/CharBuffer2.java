/*
 * Plain holder that pairs a char array with an int count field.
 */
package unnamed;

class CharBuffer2 {
   char[] chars;
   int count;
}
