/*
 * Renders Avro data as short text for log lines by recursing through records, collections and
 * maps. Record fields holding text that looks like a URI are passed through UriUtil before
 * printing. Byte buffers show only their remaining length and identity hash. Collections print
 * just their size unless details are requested.
 */
package solrafen.frameworks.net.link.avro;

import solrafen.frameworks.net.util.UriUtil;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

import org.apache.avro.Schema;
import org.apache.avro.generic.IndexedRecord;

/**Builds compact, loggable string representations of Avro data. URIs are
 * made loggable and collections are only shown in detail on request.
 */
public class AvroLogHelper {

    public static String toString(Object datum) {
    	return toString(datum, false);
    }
    
    public static String toString(Object datum, boolean pCollDetails) {
    	StringBuilder buffer = new StringBuilder();
    	toString(datum, buffer, pCollDetails);
    	return buffer.toString();
    }

    private static boolean maybeURI(String pName, String pValue) {
    	if(pName.contains("Uri"))
    		return true;
    	if(pValue.contains("://"))
    		return true;
    	return false;
    }
    
    @SuppressWarnings({"rawtypes", "unchecked"})
	static void toString(Object pDatum, StringBuilder pBuffer, boolean pCollDetails) {
      // Null becomes "null (no data)", including null record fields, collection elements and map
      // values.
      if (pDatum == null) {
    	  pBuffer.append("null (no data)");
      } else
      if (pDatum instanceof IndexedRecord) {
    	  pBuffer.append("{");
    	  int count = 0;
        IndexedRecord record = (IndexedRecord)pDatum;
        for (Schema.Field f : record.getSchema().getFields()) {
            toString(f.name(), pBuffer, pCollDetails);
            pBuffer.append(": ");
            Object o = record.get(f.pos());
            if(o instanceof CharSequence &&
            		maybeURI(f.name(),o.toString()))
            	o = UriUtil.getLoggableURI(o.toString());
            toString(o, pBuffer, pCollDetails);
            count++;
            // The separator goes only between fields: with three fields, counts 1 and 2 append ",
            // " and count 3 does not.
            if (count < record.getSchema().getFields().size())
            	pBuffer.append(", ");
        }
        pBuffer.append("}");
      } else
      if (pDatum instanceof Collection) {
        Collection<?> array = (Collection<?>)pDatum;
        pBuffer.append("[");
        if(pCollDetails) {
	        // last is -1 for an empty collection, so the loop never runs and the output is "[]";
	        // without details, an empty collection prints "[0]".
	        long last = array.size()-1;
	        int i = 0;
	        for (Object element : array) {
	            toString(element, pBuffer, pCollDetails);
	            if (i++ < last)
	            	pBuffer.append(", ");
	        }
        }
        else
        	pBuffer.append(array.size());
        pBuffer.append("]");
      } else
      if (pDatum instanceof Map) {
    	  pBuffer.append("{");
    	  int count = 0;
        Map map = (Map)pDatum;
        for (Map.Entry<Object,Object> entry : ((Map<Object,Object>)map).entrySet()) {
          toString(entry.getKey(), pBuffer, pCollDetails);
          pBuffer.append(": ");
          toString(entry.getValue(), pBuffer, pCollDetails);
          count++;
          if (count < map.size())
          	pBuffer.append(", ");
        }
        pBuffer.append("}");
      } else
      if (pDatum instanceof CharSequence) {
    	pBuffer.append("\"");
    	pBuffer.append(pDatum);
    	pBuffer.append("\"");
      } else
      if (pDatum instanceof ByteBuffer) {
        pBuffer.append("{\"bytes\": \"");
        ByteBuffer bytes = (ByteBuffer) pDatum;
        // This prints the remaining bytes, not the capacity: a buffer with position 2 and limit 10
        // prints 8, and the content itself is never printed.
        pBuffer.append(String.valueOf(bytes.limit()-bytes.position()));
        pBuffer.append(" (hash: " + System.identityHashCode(bytes) +")");
        pBuffer.append("\"}");
      } else 
    	  pBuffer.append(pDatum);
    }
}
