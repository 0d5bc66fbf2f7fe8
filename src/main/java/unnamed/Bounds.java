/*
 * A mutable rectangle given by its four edges, with size and hit-testing helpers.
 */
package unnamed;

public final class Bounds
{
    public int top;
    public int right;
    public int bottom;
	public int left;

	public Bounds(){
        this( 0, 0, 0, 0 );
    }

    /**
     * Arguments come in left, top, right, bottom order, which differs from the order the fields
     * are declared in.
     */
    public Bounds( int left, int top, int right, int bottom ){
        this.top             = top;
        this.right           = right;
        this.bottom            = bottom;
		this.left			= left;
    }

	/**
	 * Uses the absolute difference, so swapped edges still give a positive size, for example left
	 * 10 and right 4 gives 6.
	 */
	public final int getWidth(){
		return Math.abs( right - left );
	}

	public final int getHeight(){
		return Math.abs( bottom - top );
	}

	public final int width(){ return getWidth(); }

	public final int height(){ return getHeight(); }

	/**
	 * All four edges are inclusive, so Bounds(0, 0, 10, 10) contains both (10, 10) and (0, 0).
	 */
	public final boolean contains( int x, int y ){
		if( left <= x && right >= x && top <= y && bottom >= y ){
			return true;
		}
		return false;
	}
}
