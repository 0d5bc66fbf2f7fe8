package unnamed;

/**
 * One captured group of a regular expression match: the group's text runs from start up to (not
 * including) end in the input.
 */
final class Marker
{
   int start, end;

   Marker(int start, int end)
   {
      this.start = start;
      this.end = end;
   }
}
