package unnamed;

/**
 * One captured group of a regular expression match: the group's text runs from index up to (not
 * including) marker in the input.
 */
final class Marker
{
   int index, marker;

   Marker(int index, int marker)
   {
      this.index = index;
      this.marker = marker;
   }
}
