package unnamed;

/** Hình chữ nhật đơn giản trong hệ tọa độ layout. */
public final class Rect
{
    // ------------------------------------------------------------------------
    // Trường dữ liệu
    // ------------------------------------------------------------------------
    /** Cạnh trên. */
    private int top;

    /** Cạnh trái. */
    private int left;

    /** Cạnh dưới. */
    private int bottom;

    /** Cạnh phải. */
    private int right;

    // ------------------------------------------------------------------------
    // Khởi tạo
    // ------------------------------------------------------------------------
    /**
     * Tạo hình chữ nhật từ các tọa độ cạnh.
     * @param engine Engine layout (không sử dụng).
     * @param left   Cạnh trái.
     * @param top    Cạnh trên.
     * @param right  Cạnh phải.
     * @param bottom Cạnh dưới.
     */
    public Rect(LayoutEngine engine, int left, int top, int right, int bottom)
    {
        // The engine argument is not stored.
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // ------------------------------------------------------------------------
    // Các phương thức lấy kích thước
    // ------------------------------------------------------------------------
    /**
     * Trả về chiều rộng hình chữ nhật (luôn không âm).
     * @return Giá trị tuyệt đối của right - left.
     */
    public final int getWidth()
    {
        // The absolute value keeps swapped edges positive: left 10 and right 4 give 6.
        return Math.abs(right - left);
    }

    /**
     * Trả về chiều cao hình chữ nhật (luôn không âm).
     * @return Giá trị tuyệt đối của bottom - top.
     */
    public final int getHeight()
    {
        // Top 20 and bottom 5 give 15, the same as top 5 and bottom 20.
        return Math.abs(bottom - top);
    }

    /**
     * Chuyển hình chữ nhật thành chuỗi dùng cho gỡ lỗi.
     */
    public final String toString()
    {
        StringBuffer s = new StringBuffer();
        // The order is top, left, bottom, right, not the constructor's left, top, right, bottom.
        s.append("top = ");
        s.append(top);
        s.append(", left = ");
        s.append(left);
        s.append(", bottom = ");
        s.append(bottom);
        s.append(", right = ");
        s.append(right);

        return s.toString();
    }

}
