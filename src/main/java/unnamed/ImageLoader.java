package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

/**
 * Loads and caches images from http, file, inline base64, feature pack or bundled resource URLs.
 * Remote results arrive through onData or onError, which notify the registered listeners.
 */
public final class ImageLoader implements ResourceListener
{
	/* Global static image cache */
	private static Hashtable cache = new Hashtable();
	
	/* Resolved transcoder host url */
	private static String transcoderUrl = null;
	
	/* Properties */
	private boolean remote = false;
	private boolean noCache = false;
	private Vector listeners;
	private String url = null;
	private Image image = null;
	private HttpRequest request = null;
	private int width = -1;
	private int height = -1;
	
	public static ImageLoader create(String url0, String url, int width, int height)
	{
		return obtain(null, url, width, height, false);
	}
	
	/**
	 * The cache key is location, or buildUrl(src, ...) when location is null, so one source at
	 * one size and no-cache flag shares a loader. An http source is only marked remote here and
	 * is fetched when load() is called; other sources load at once.
	 */
	public static ImageLoader obtain(String location, String src, int cmsWidth, int cmsHeight, boolean noCache)
	{
		if(location == null)
		{
			location = buildUrl(src, cmsWidth, cmsHeight, noCache);
		}
		
		ImageLoader loader = null;
		if((loader = (ImageLoader)cache.get(location)) == null)
		{
			loader = new ImageLoader(src, cmsWidth, cmsHeight);
			loader.setNoCache(noCache);
			
			// The loader is cached before loading, and load() swallows failures, so a failed
			// source stays cached with a null image until evicted or trimmed.
			cache.put(location, loader);
			if(src.toLowerCase().startsWith("http://"))
				loader.remote = true;
			else
			{
				loader.load();
			}
		}
		
		return loader;
	}
	
	/**
	 * Clears the whole cache once it holds more than five loaders and reports whether it did.
	 * Loaders already handed out keep their images.
	 */
	public static boolean trimCache()
	{
		if(cache.size() > 5)
		{
			cache.clear();
			return true;
		}
		
		return false;
	}
	
	public static void evict(String key, boolean remove)
	{
		if(remove && key != null)
		{
			cache.remove(key);
		}
	}
	
	/**
	 * Builds the transcoder query, which also serves as the cache key. Zero sizes are left out and
	 * height comes before width. For example, 0, 40, true gives "src=<encoded
	 * src>&height=40&ttl=0".
	 */
	public static String buildUrl(String src, int cmsWidth, int cmsHeight, boolean noCache)
	{
		StringBuffer sb = null;
		
		sb = new StringBuffer();
		sb.append("src=");
		
		int pos0 = -1;
		int pos1 = -1;
		
		// For "data:image/png;base64,..." only the text between ';' and ',' is sent, giving
		// "src=b64@base64".
		if(src.toLowerCase().startsWith("data:image") 
			&& (pos0 = src.indexOf(';')) != -1 && pos0 < (pos1 = src.indexOf(',')))
		{
			String encoding = src.substring(pos0 + 1, pos1);
			sb.append("b64@" + encoding);
		}		
		else sb.append(NetworkLoader.urlEncode(src));
		
		if(cmsHeight != 0) 
		{
			sb.append("&height=");
			sb.append(cmsHeight);
		}
		
		if(cmsWidth != 0) 
		{
			sb.append("&width=");
			sb.append(cmsWidth);
		}
		
		if(noCache) sb.append("&ttl=0");
		
		return sb.toString();
	}

	/* Construction */
	private ImageLoader(String url0, int cmsWidth, int cmsHeight)
	{
		this.url = url0;
		this.image = null;
		this.width = cmsWidth;
		this.height = cmsHeight;
		this.listeners = new Vector();
	}
	
	public final void addListener(ResourceListener listener)
	{
		listeners.addElement(listener);
	}
	
	/* Accessors */
	public synchronized final Image getImage()
	{
		return image;
	}
	
	public final synchronized int getHeight()
	{
		return image != null ? image.getHeight() : 0;
	}
	
	public final synchronized int getWidth()
	{
		return image != null ? image.getWidth() : 0;
	}
	
	public final synchronized boolean isRemote()
	{
		return remote;
	}
	
	private synchronized String getUrl()
	{
		return url;
	}
	
	/**
	 * The property is read on first use and read again on each call while it is still null.
	 */
	private static String getTranscoderUrl()
	{
		if(transcoderUrl == null)
			transcoderUrl = AppContext.getMidlet().getAppProperty("CM-Transcoder-URL");
		
		return transcoderUrl;
	}
	
	/* Request creation */
	private synchronized HttpRequest buildRequest()
	{
		StringBuffer sb = null;
		
		sb = new StringBuffer();
		sb.append(getTranscoderUrl());
		
		// The query is appended directly after the property value, which starts with "src=".
		sb.append(buildUrl(url, width, height, noCache));
		sb.append("&device=");
		sb.append(AppContext.getInstance().getDeviceName());
		
		// This loader is passed in both listener slots, so the response comes back to onData or
		// onError.
		return new HttpRequest(sb.toString(), "GET", null, null, this, this);
	}
	
	/* ---- image data loaders: ---- */
	/* image processor */
	private static Image scale(Image image, int cmsWidth, int cmsHeight)
	{
		try 
		{
			int width = image.getWidth();
			int height = image.getHeight();
			
			if(cmsWidth <= 0 && cmsHeight <= 0)
				return image;
			
			/* Calculate final scale, keeping the aspect ratio when one side is unset */
			if(cmsWidth <= 0)
			{
				cmsWidth = cmsHeight * width / height;
			}
			else if(cmsHeight <= 0)
			{
				cmsHeight = cmsWidth * height / width;
			}
			
			int scaledWidth = cmsWidth;
			int scaledHeight = cmsHeight;
			
			/* Buffer the data */
			int sArea = width * height;
			int[] src = new int[sArea];
			image.getRGB(src, 0, width, 0, 0, width, height);
		
			int[] dst = new int[scaledWidth * scaledHeight];
			// The last column and row index. Neighbours past the edge are clamped to the edge
			// pixel so reads stay inside the row and the array.
			int wm = width - 1;
			int hm = height - 1;
		
			/* X sample positions in 8.8 fixed point */
			int[] tx = new int[scaledWidth];
			for (int x = 0 ; x < scaledWidth; ++x) 
			{
				// Computed once per column. For example, width 100 scaled to 50 at x=1 gives 512,
				// which is source column 2 with no fraction.
				tx[x] = ((x << 8) * width) / scaledWidth;
			}
		
			/* Interpolate */
			int offset = 0;
			for (int dy = 0 , h = scaledHeight; dy < h; ++dy) 
			{
				/* yi gives the source y position in 8.8 fixed point */
				int yi = ((dy << 8) * height) / scaledHeight;
				int yp2= yi >> 8; /* integer part */
				int yp1= yi & 0xFF; /* fractional part */
				int r2 = (256 - yp1) << 8;
				int n1 = yp1 << 8;
				int sp = yp2 * width;
				int p1 = sp;
				int p2 = (yp2 == hm) ? sp : sp + width;
				
				for(int dx = 0; dx < scaledWidth; ++dx)
				{
					int x = tx[dx];
					int x2= x >> 8;
					int x1= x & 0xFF;
					int a = src[p1 + x2];
					int b = src[p2 + x2];
					int c = (x2 == wm) ? a : src[p1 + x2 + 1];
					int d = (x2 == wm) ? b : src[p2 + x2 + 1];
				
					/* Corner weights, summing to 65536 */
					int wd = yp1 * x1;
					// With fy=yp1 and fx=x1: wb=fy*(256-fx), wc=fx*(256-fy), wa=(256-fy)*(256-fx).
					int wb = n1 - wd;
					int wc = (x1 << 8) - wd;
					int wa = r2 - wc;
				
					/* Alpha and blue channels */
					int ab = (int)((a & 0xFF0000FFL) * wa + (c & 0xFF0000FFL) * wc
						+ (b & 0xFF0000FFL) * wb + (d & 0xFF0000FFL) * wd >> 16) & ~0xFFFF00;
					
					/* Red and green channels */
					int ah = a >> 8;
					int ch = c >> 8;
					int bh = b >> 8;
					int dh = d >> 8;
					// Green sits at bit 0 and red at bit 24, so their weighted sums do not
					// overlap. After the shift, green is in bits 0-7 and red in bits 24-31.
					int rg = (int)(((ah & 0xFF) + ((ah & 0xFF00L) << 16)) * wa
						+ ((ch & 0xFF) + ((ch & 0xFF00L) << 16)) * wc
						+ ((bh & 0xFF) + ((bh & 0xFF00L) << 16)) * wb
						+ ((dh & 0xFF) + ((dh & 0xFF00L) << 16)) * wd >> 16);
					
					// Red moves from bits 24-31 of rg down to 16-23.
					dst[offset] = ab + ((rg & 0xFF) << 8) + ((rg >> 8) & 0x00FF0000);
					
					/* increment offset */
					++offset;
				}
			 }
			
			 return Image.createRGBImage(dst, scaledWidth, scaledHeight, true);
		} 
		catch(Throwable t)
		{
			return image;
		}
	}
	
	private void loadFile(String src)
	{
		byte[] fdata = null;
		
		if((fdata = readFile(src)) != null)
		{
			image = Image.createImage(fdata, 0, fdata.length);
			if(width > 0 || height > 0)
			{
				image = scale(image, width, height);
			}
		}
		else
		{
			image = null;
		}
	}
	
	private void loadResource()
	{
		try 
		{
			Image temp = Image.createImage(AppContext.getInstance().getResourcePath(Application.getInstance().resolveUrl(getUrl())));
						
			if(width > 0 || height > 0)
			{
				image = scale(temp, width, height);
			}
			else
			{
				image = temp;
			}
		} 
		catch(IOException e)
		{
			image = null;
		}
	}
	
	/**
	 * The text after the first comma is decoded as base64, and its length including padding must
	 * be a multiple of 4.
	 */
	private void loadInline(String src)
	{
		int pos = -1;
		
		if((pos = src.indexOf(',')) != -1 && pos <= src.length() - 1)
		{
			String base64 = src.substring(pos + 1).trim();
			byte[] data = decodeBase64(base64.toCharArray());
			
			image = Image.createImage(data, 0, data.length);
			if(width > 0 || height > 0)
			{
				image = scale(image, width, height);
			}
		}
		else
		{
			throw new RuntimeException("Inline inmage data missing or invalid");
		}
	}
	
	private void loadFeaturePack(String src)
	{
		image = null;
		
		/* Extract image resource from feature pack */
		int firstSlash = -1, firstComma = -1;
		
		if((firstSlash = src.indexOf('/')) == -1)
		{
			throw new RuntimeException("featurepack image detail missing or invalid");
		}
		
		if((firstComma = src.indexOf(',', firstSlash)) == -1)
		{
			throw new RuntimeException("featurepack image detail missing or invalid");
		}
		
		/* Pick up access expression */
		String fp = src.substring(firstSlash + 1, firstComma);
		
		/* Extract feature pack value */
		ScriptRuntime runtime = Application.getInstance().getScriptThread().getRuntime();
		ScriptValue inUse = runtime.lookup(fp);
		
		// error: we need this data
		if(inUse == null)
		{
			throw new RuntimeException("featurepack image not avialable: " + fp);
		}
		
		/* Lookup public accessor and load */
		CallContext asset = inUse.dereference();
		Vector s = new Vector();
		
		/* Pick up arguments */
		String paramSegment = src.substring(firstComma + 1).trim();
		int pos = -1;
		
		if((pos = paramSegment.indexOf(":")) >= 0)
		{
			s.addElement(new ScriptValue(runtime, paramSegment.substring(0, pos)));
			s.addElement(new ScriptValue(runtime, paramSegment.substring(pos + 1)));
		}
		else
		{
			s.addElement(paramSegment);
			s.addElement(runtime.nullValue);
		}
		
		/* Produce and validate */
		ScriptValue vl = asset.getProperty("getImage").invoke(s); if(vl == null) return;
		
		/* Final type validation */
		if(runtime.instanceOf(vl, runtime.lookup("@ByteBuffer")).booleanValue())
		{
			byte[] data = ((BinaryData)((ContainerNode)vl.dereference()).getObject()).getBytes();
			if(data == null) return;
			
			/* Load image from binary payload */
			image = Image.createImage(data, 0, data.length);
			if(width > 0 || height > 0)
			{
				image = scale(image, width, height);
			}
		}
	}
	
	/**
	 * Picks the loader by case-insensitive URL prefix. An http request is enqueued only while none
	 * is pending. Any exception leaves image null.
	 */
	public final synchronized void load()
	{
		String url = null;
		
		try
		{
			if((url = getUrl()) == null || url.length() == 0)
			{
				image = null;
				return;
			}
			
			/* Query image web resource */
			if(url.toLowerCase().startsWith("http://"))
			{
				if(request == null)
				{
					remote = true;
					AppContext ctx = AppContext.getInstance();
					RequestQueue queue = ctx.getRequestQueue();
					
					request = buildRequest();
					queue.enqueue(request);
				}
			}
			/* Query filesystem resource */
			else if(url.toLowerCase().startsWith("file://"))
			{
				remote = false;
				loadFile("file:///" + url.substring(7));
			}
			/* Query inline data resource */
			else if(url.toLowerCase().startsWith("data:image"))
			{
				remote = false;
				loadInline(url);
			}
			/* Query feature pack resource */
			else if(url.toLowerCase().startsWith("data:featurepack"))
			{
				remote = false;
				loadFeaturePack(url);
			}
			else
			{
				// Any other URL is treated as a bundled resource, and the remote flag is left as
				// it is.
				loadResource();
			}
		}
		catch(Exception e)
		{
			/* Failed to load resource */
			e.printStackTrace();
			
			image = null;
		}
	}

	/* Completion callbacks */
	public final synchronized void onData(Object receiver, Object state, int status, byte[] data)
	{
		try
		{
			request = null;
			remote = false;
			
			if(status == 200 && data != null)
			{
				image = Image.createImage(data, 0, data.length);
				
				/* Dispatch to listeners */
				if(listeners != null)
				{
					EventDispatcher.getInstance().post(new SuccessEvent(
						this, listeners, receiver, state, status, data));
					
					listeners = new Vector();
				}
			}
			else
				this.onError(receiver, state, new IOException("Image request failed: " + status));
		}
		catch(IllegalArgumentException iae)
		{
			this.onError(receiver, state, iae);
		}
	}
	
	public final synchronized void onError(Object receiver, final Object state, Throwable error)
	{
		image = null;
		remote = false;
		request = null;
		
		/* Dispatch to listeners */
		if(listeners != null)
		{
			EventDispatcher.getInstance().post(new ErrorEvent(
				this, listeners, receiver, state, error));
			
			listeners = new Vector();
		}
	}
	
	/* -------------------------------- Filesystem--------------------------------- */
	/* Filesystem access using direct filestore */
	private static byte[] readFile(String filepath)
	{	
		String fsVersion = null;
		
		if((fsVersion = System.getProperty("microedition.io.file.FileConnection.version")) == null)
		{
			throw new RuntimeException("File system calls not supported.");
		}
		
		if(filepath == null)
		{
			throw new IllegalArgumentException();
		}
		
		if(filepath.length() == 0)
		{
			throw new IllegalArgumentException();
		}
		
		InputStream is = null;
		byte[] data = null;
		FileConnection fc = null;
		ScriptThread vm = Application.getInstance().getScriptThread();
		// Set before the try so the finally block always undoes it.
		vm.setBlocked(true);
		
		try
		{
			/* Serialize filestore access calls */
			synchronized(ScriptThread.storageLock)
			{
				/* Suspend vm after having acquired the lock */
				vm.suspend();
				
				/* Open */
				if((fc = (FileConnection)Connector.open(filepath, Connector.READ)) == null)
				{
					throw new Exception("Can not open filestore");
				}
				
				/* Load data */
				if(!fc.exists())
				{
					throw new Exception("Can not open file");
				}
				
				int len = (int)fc.fileSize();
				data = new byte[len];
				
				if((is = fc.openInputStream()) != null) 
				{
					int n = 0, r;
					while(n < len && (r = is.read(data, n, len - n)) > 0)
						n += r;
				}
			}
		}
		catch(Exception ex)
		{
			data = null;
		}
		finally
		{
			if(is != null)
			{
				try { is.close(); } 
				catch (Exception ignore_ex){}
			}
			
			if(fc != null)
			{
				try { fc.close(); } 
				catch (Exception ignore_ex){}
			}
			
			vm.setBlocked(false);
		}
			
		return data;
	}
	
	/* ------------------------------Base 64 ------------------------------------*/
	private void setNoCache(boolean noCache)
	{
		this.noCache = noCache;
	}
	
	/* Base 64 support */
	private static char[] base64Alphabet = new char[64];
	private static byte[] base64Index;
	
	static 
	{
		/* Core fast lookup table */
		int k = 0;
		for(char ch = 'A'; ch <= 'Z'; ++ch)    base64Alphabet[k++] = ch;
		for(char ch = 'a'; ch <= 'z'; ++ch)    base64Alphabet[k++] = ch;
		for(char ch = '0'; ch <= '9'; ++ch)    base64Alphabet[k++] = ch;
		base64Alphabet[k++] = '+'; base64Alphabet[k] = '/';
		
		/* Index lookup table */
        base64Index = new byte[128];

        /* Reverse lookup table */
        for (int i=0; i<base64Index.length; ++i)
            base64Index[i] = -1;
        // Entries left at -1 mark characters outside the alphabet.
        for (int i=0; i<64; ++i)
            base64Index[base64Alphabet[i]] = (byte)i;
	}
	
	/**
     * Translates the specified character array into a binary array 
     * using the BASE64 algorithm.
     * 
     * @param in character array holding the data to be decoded
     * @return a byte array resulting from the decoding
     */
	private static byte[] decodeBase64(char[] in)
	{
		/* Effective data length */
		int iLen = in.length;
		
		/* Length must reflect next higher multiple of 4 */
        if (iLen % 4 != 0)
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        
        /* Count down padding bytes */
        int outLen = 0;
        while (iLen > 0 && in[iLen-1] == '=') iLen--;
        
        /* Compute and allocate final size */
        outLen = (iLen * 3) / 4; 
        byte[] out = new byte[outLen];
        
        /* Decode bytes */
        int i  = 0;
        int o  = 0;
        while (i < iLen)
        {
        	/* Next four characters */
            char i0 = in[i++];
            char i1 = in[i++];
            char i2 = i < iLen ? in[i++] : 'A';
            char i3 = i < iLen ? in[i++] : 'A';
      	  	
            /* Illegal character validation */
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
      	  	
            /* Lookup values and validate */
            byte b0 = base64Index[i0];
            byte b1 = base64Index[i1];
            byte b2 = base64Index[i2];
            byte b3 = base64Index[i3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
      	  	
            /* Decode to output array */
            int o0 = ( b0 <<2) | (b1>>>4);
            int o1 = ((b1 & 0xf)<<4) | (b2>>>2);
            int o2 = ((b2 & 3)<<6) | b3;
            
            out[o++] = (byte) o0;
            if (o < outLen) out[o++] = (byte) o1;
            if (o < outLen) out[o++] = (byte) o2;
        }
        return out;
	}
}
