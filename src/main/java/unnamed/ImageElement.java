package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The following class implements the DOM element API for image
 * content specified by the IMG tag.
 *
 */
public final class ImageElement extends LayoutNode implements NativeObject
{
   /* Private members */
   private String src;
   private String alt = null;
   private Image image;
   private boolean loadPending = true;
   private boolean lazyLoad = false;
   private boolean noCache = false;
   private String cacheKey = null;

   /* Constructor */
   public ImageElement()
   {
      this("", null);
   }

   /**
    * Always marks the image as lazy and clears loadPending, so neither onload nor onerror fires
    * for it.
    */
   public ImageElement(String imageSrc, boolean preloaded)
   {
      this(imageSrc, null);
      this.lazyLoad = true;
      if (lazyLoad)
      {
         loadPending = false;
      }
   }

   private ImageElement(String imageSrc, Style lineStyle)
   {
      super();
      this.tagName = "IMG";
      this.src = imageSrc;
      this.setInlineStyle((Style)null);
   }

   /*
    * private constructor for use in createVariant()
    */
   private ImageElement(ImageElement varElement)
   {
      // Copies only alt and src. The loaded image, the cache key and noCache start from their
      // defaults.
      super(varElement);
      if (varElement != null)
      {
         this.setName(varElement.alt);
         this.src = varElement.src;
      }
   }

   /* Public overrides */
   public final LayoutNode createVariant(boolean deep)
   {
      return new ImageElement(this);
   }

   /* Protected overrides */
   protected final Style getStyleSheet()
   {
      return DefaultStyles.BLOCK_STYLE;
   }

   protected final Style getDefaultCascade()
   {
      return DefaultStyles.RULE_STYLE;
   }

   /* Private methods */
   private void setName(String name)
   {
      this.alt = name;
   }

   /**
    * Drops the current image and evicts the entry under the previous cache key, so the next
    * invalidate loads from the new source.
    */
   private void setSrc(String path)
   {
      this.src = path;
      this.image = null;
      ImageLoader.evict(cacheKey, noCache);
   }

   private void setNoCache(boolean state)
   {
      this.noCache = state;
   }

   /* Protected methods */
   public final void onInvalidate(LineBuilder viewport, boolean update)
   {
      // Sizing runs only when the element has both a viewport and a parent. Otherwise it goes
      // straight to the base class.
      if(this.getViewport() != null && this.parent != null)
      {
         this.width = 0;

         // First compute the available width that can be used
         // in getting the image in an alternate size.
         int minimum = this.computeWidth();
         int width = 0;
         Object value;
         // A styled width other than the default box is passed to the loader. A width of 0 means
         // none was given.
         if((value = this.getItem(65577)) != null &&
            value != DefaultStyles.DEFAULT_BOX)
         {
               width = this.resolve((CssLength)value);
         }

         // The key is built from the source, both widths and noCache. setSrc later evicts the
         // entry under this key.
         this.cacheKey = ImageLoader.buildUrl(src, width, minimum, noCache);
         ImageLoader loader = ImageLoader.obtain(cacheKey, src, width, minimum, noCache);

         if(loader.isRemote())
         {
            // While the image is being loaded set the size of the image to the
            // font height and check to see if there is alternate text, and if
            // so create a bounding rectangle big enough to cover it.
            this.width = this.boxModel.font.getHeight();
            this.height = this.alt == null ? 0 : this.boxModel.font.stringWidth(this.alt);

            // Now request the image be loaded.
            this.createLayer(loader, this.lazyLoad ? 2 : 1);
            loader.load();
         }
         else
         {
            // Set the dimension for the image or the alternate text.
            this.image = loader.getImage();
            if(this.image != null)
            {
               this.height = this.image.getWidth();
               this.width = this.image.getHeight();
            }
            else
            {
               this.width = this.boxModel.font.getHeight();
               this.height = this.alt == null ? 0 : this.boxModel.font.stringWidth(this.alt);
            }
         }
      }
      super.onInvalidate(viewport, update);
   }

   public final void paintContent(Graphics g, int t)
   {
      String align;
      if(this.image != null)
      {
         int x = this.layoutState.innerLeft, y = this.layoutState.innerTop;

         // Draw the image.
         if((align = this.layoutState.backgroundColor) == "left")
         {
            g.drawImage(this.image, x, y, Graphics.TOP|Graphics.LEFT);
         }
         else if(align == "right")
         {
            g.drawImage(this.image, x + this.layoutState.width, y, Graphics.TOP|Graphics.RIGHT);
         }
         else if(align == "center")
         {
            g.drawImage(this.image, x + this.layoutState.width / 2, y, Graphics.TOP|Graphics.HCENTER);
         }

         // If the image has been successfully loaded, send an "onload" event.
         if(this.loadPending)
         {
            // The flag is cleared before the event is fired, so onload fires at most once per
            // element, on the first paint that has an image.
            this.loadPending = false;
            this.fireEvent(new Event("onload", this));
         }
      }
      else
      {
         if(this.alt != null)
         {
            // Draw the alternate text
            this.applyTextStyle(g);
            this.drawText(g, this.alt, this.layoutState.innerLeft, this.layoutState.innerTop, this.layoutState.width);
         }

         // If the image could not be loaded, send an "onerror" event.
         if(this.loadPending)
         {
            // This flag is shared with onload, so each element gets at most one of the two events.
            this.loadPending = false;
            this.fireEvent(new Event("onerror", this));
         }
      }
   }

   /* Public methods */
   public final ScriptValue getMember(String member)
   {
      ScriptRuntime context;
      if((context = this.getScriptContext()) == null)
      {
         return null;
      }

      if(member.equals("alt"))
      {
         if(this.alt == null)
         {
            // An unset alt or src reads as the runtime's errorResult.
            return context.errorResult;
         }
         return new ScriptValue(context, this.alt);
      }
      else if(member.equals("src"))
      {
         if(this.src == null)
         {
            return context.errorResult;
         }
         return new ScriptValue(context, this.src);
      }
      else if(member.equals("noCache"))
      {
         return new ScriptValue(context, this.noCache);
      }
      else if(member.equals("blur") || member.equals("focus"))
      {
         // blur and focus are returned as callable references and run through callMember.
         return new ScriptValue(context, new FunctionRef(context, this, member));
      }
      else
      {
         return super.getMember(member);
      }
   }

   public final void setMember(String member, ScriptValue value)
   {
      ScriptRuntime context;
      if((context = this.getScriptContext()) == null)
      {
         return;
      }

      if(member.equals("alt"))
      {
         this.setName(value.toStringValue().toString());
         this.refresh();
      }
      else if(member.equals("src"))
      {
         this.setSrc(value.toStringValue().toString());
         this.refresh();
      }
      else if(member.equals("noCache"))
      {
         this.setNoCache(value.toBooleanValue().booleanValue());
      }
      else if(member.equals("onclick"))
      {
         super.setMember(member, value);
         // attached records whether an onclick handler is registered. blur and focus act only
         // while it is set.
         this.attached = this.handlerIds != null && this.handlerIds.get("onclick") != null;

         // Without an onclick handler the element gives up the focus and repaints
         if(!this.attached && this.isFocused())
         {
            Navigator.getInstance().getCanvas().setFocus(null);
            this.refresh();
         }
      }
      else
      {
         super.setMember(member, value);
      }
   }

   public final ScriptValue callMember(String member, Vector frame)
   {
      ScriptRuntime context;
      if((context = this.getScriptContext()) == null)
      {
         return null;
      }

      if(this.attached)
      {
         if(member.equals("blur"))
         {
            // blur clears the canvas focus only if this element holds it.
            if(this.focused)
            {
               Navigator.getInstance().getCanvas().setFocus(null);
            }
            return null;
         }
         else if(member.equals("focus"))
         {
            Navigator.getInstance().getCanvas().setFocus(this);
            return null;
         }
      }
      return super.callMember(member, frame);
   }

   public final void init(ScriptRuntime context, Vector frame)
   {
      super.init(context, frame);

      if(frame != null && frame.size() != 0)
      {
         // Arguments, when given, must be exactly two. Any other count raises Error through the
         // runtime.
         if(frame.size() != 2)
         {
            context.callWithArgument("Error", "Invalid arguments.");
         }

         // Width and height arguments are converted but not used.
         ((ScriptValue)frame.elementAt(0)).toNumber().intValue();
         ((ScriptValue)frame.elementAt(1)).toNumber().intValue();
      }
   }
}
