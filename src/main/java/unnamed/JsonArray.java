package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON array over org.json's JSONArray, with the same typed getters as JsonObject, by index.
 * Failures are ResourceExceptions.
 */
final class JsonArray
{
   final JSONArray array;

   JsonArray()
   {
      array = new JSONArray();
   }

   JsonArray(JSONArray array)
   {
      this.array = array;
   }

   /** Parses JSON text that holds an array. */
   JsonArray(String text) throws ResourceException
   {
      try
      {
         array = new JSONArray(text);
      }
      catch(JSONException e)
      {
         throw new ResourceException(e);
      }
   }

   int size()
   {
      return array.length();
   }

   boolean isNull(int index)
   {
      return array.isNull(index);
   }

   JsonArray getArray(int index) throws ResourceException
   {
      return new JsonArray((JSONArray)JsonObject.typed(array.opt(index), JSONArray.class, new Integer(index)));
   }

   JsonObject getObject(int index) throws ResourceException
   {
      return new JsonObject((JSONObject)JsonObject.typed(array.opt(index), JSONObject.class, new Integer(index)));
   }

   boolean getBoolean(int index) throws ResourceException
   {
      return ((Boolean)JsonObject.typed(array.opt(index), Boolean.class, new Integer(index))).booleanValue();
   }

   double getDouble(int index) throws ResourceException
   {
      return ((Number)JsonObject.typed(array.opt(index), Number.class, new Integer(index))).doubleValue();
   }

   String getString(int index) throws ResourceException
   {
      return (String)JsonObject.typed(array.opt(index), String.class, new Integer(index));
   }

   /** Appends a value; a JsonObject or JsonArray is stored as the org.json object it wraps. */
   void add(Object value) throws ResourceException
   {
      try
      {
         array.put(JsonObject.unwrap(value));
      }
      catch(JSONException e)
      {
         throw new ResourceException(e);
      }
   }

   void add(double value) throws ResourceException
   {
      add(new Double(value));
   }

   void add(boolean value) throws ResourceException
   {
      add(value ? Boolean.TRUE : Boolean.FALSE);
   }

   /** Writes the array as JSON text; a non-finite number fails. */
   void write(StringBufferWriter writer) throws ResourceException
   {
      try
      {
         array.write(writer);
      }
      catch(JSONException e)
      {
         throw new ResourceException(e);
      }
   }
}
