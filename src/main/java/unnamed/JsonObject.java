package unnamed;

import java.util.Enumeration;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object over org.json's JSONObject. The typed getters accept only a value of their own
 * type (getDouble a number, getBoolean a boolean, getString a string), so trying them in turn
 * finds a value's type. Failures are ResourceExceptions.
 */
final class JsonObject
{
   /** JSON null, for put and add; isNull reports it. */
   static final Object NULL = JSONObject.NULL;

   final JSONObject object;

   JsonObject()
   {
      object = new JSONObject();
   }

   JsonObject(JSONObject object)
   {
      this.object = object;
   }

   /** Parses JSON text that holds an object. */
   JsonObject(String text) throws ResourceException
   {
      try
      {
         object = new JSONObject(text);
      }
      catch(JSONException e)
      {
         throw new ResourceException(e);
      }
   }

   boolean isNull(String key)
   {
      return object.isNull(key);
   }

   JsonArray getArray(String key) throws ResourceException
   {
      return new JsonArray((JSONArray)typed(object.opt(key), JSONArray.class, key));
   }

   JsonObject getObject(String key) throws ResourceException
   {
      return new JsonObject((JSONObject)typed(object.opt(key), JSONObject.class, key));
   }

   boolean getBoolean(String key) throws ResourceException
   {
      return ((Boolean)typed(object.opt(key), Boolean.class, key)).booleanValue();
   }

   double getDouble(String key) throws ResourceException
   {
      return ((Number)typed(object.opt(key), Number.class, key)).doubleValue();
   }

   String getString(String key) throws ResourceException
   {
      return (String)typed(object.opt(key), String.class, key);
   }

   /** A JsonObject or JsonArray value is stored as the org.json object it wraps. */
   void put(String key, Object value) throws ResourceException
   {
      try
      {
         object.put(key, unwrap(value));
      }
      catch(JSONException e)
      {
         throw new ResourceException(e);
      }
   }

   void put(String key, double value) throws ResourceException
   {
      put(key, new Double(value));
   }

   void put(String key, boolean value) throws ResourceException
   {
      put(key, value ? Boolean.TRUE : Boolean.FALSE);
   }

   /** The member names, in org.json's order. */
   Enumeration keys()
   {
      final Iterator it = object.keys();
      return new Enumeration()
      {
         public boolean hasMoreElements()
         {
            return it.hasNext();
         }

         public Object nextElement()
         {
            return it.next();
         }
      };
   }

   /** Writes the object as JSON text; a non-finite number fails. */
   void write(StringBufferWriter writer) throws ResourceException
   {
      try
      {
         object.write(writer);
      }
      catch(JSONException e)
      {
         throw new ResourceException(e);
      }
   }

   /* Shared with JsonArray */

   static Object unwrap(Object value)
   {
      if(value instanceof JsonObject)
      {
         return ((JsonObject)value).object;
      }
      if(value instanceof JsonArray)
      {
         return ((JsonArray)value).array;
      }
      return value;
   }

   /** Returns value when it is of the given type, else fails naming where it was read. */
   static Object typed(Object value, Class type, Object where) throws ResourceException
   {
      if(!type.isInstance(value))
      {
         throw new ResourceException("JSON value [" + where + "] is " + (value == null ? "missing"
            : "not a " + type.getName()));
      }
      return value;
   }
}
