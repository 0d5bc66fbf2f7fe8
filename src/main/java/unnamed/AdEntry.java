package unnamed;

import java.util.Vector;

/**
 * An ad parsed from a "name|value|path|flags" line of the ad server's answer.
 */
public final class AdEntry implements SoftKeySpec {

    private String name;
    private String value;
    private String path;
    private int flags;

    private AdEntry(String name, String value, String path, int flags) {
        this.name = name;
        this.value = value;
        this.path = path;
        this.flags = flags;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    public final String getPath() {
        return path;
    }

    public final boolean hasName() {
        return (name != null) && (name.length() > 0);
    }

    public final boolean isShownOnce() {
        return (flags & 2)
          == 2;
    }

    /**
     * An ad flagged 'o' is shown only once: it counts as expired as soon as it has been handed
     * out.
     */
    public final boolean isExpired() {
        return isShownOnce();
    }

    /** An ad with a path shows the image at that path; one without shows its value as text. */
    public final boolean isImage() {
        return (path != null) && (path.length() > 0);
    }

    public final String getSource() {
        return path;
    }

    public final String getText() {
        return value;
    }

    /**
     * Exactly four '|' fields are required, or null is returned. Flag letters: 's' sets 1, 'o'
     * sets 2, 'f' sets 4. Example: "k|v|/|so" gives flags 3, and isShownOnce() is true.
     */
    public static AdEntry parse(String data) {
        Vector parts = ArrayHelper.split(data, "|", false);

        if (parts.size() != 4)
            return null;

        String name  = (String)parts.elementAt(0);
        String value = (String)parts.elementAt(1);
        String path  = (String)parts.elementAt(2);
        String s	 = (String)parts.elementAt(3);
        
        int flags = 0;
        
        if (s.indexOf('s') >= 0)
        	flags  = 1;
        	
        if (s.indexOf('o') >= 0)
            flags |= 2;
        	
        if (s.indexOf('f') >= 0)
        	flags |= 4;
        
        return new AdEntry(name, value, path, flags);
    }
}
