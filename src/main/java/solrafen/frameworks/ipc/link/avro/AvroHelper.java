/*
 * Converts between Avro string values, held as CharSequence, and plain Java Strings, passing null
 * through unchanged.
 */
package solrafen.frameworks.ipc.link.avro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AvroHelper {
   public static String toJString(CharSequence pSeq) {
      return (pSeq == null ? null : pSeq.toString());
   }

   /**
    * Converts element by element, so null entries stay null in the resulting array.
    */
   public static String[] toJString(List<CharSequence> pSeq) {
      if (pSeq == null) return null;

      final String[] result = new String[pSeq.size()];
      for (int i = 0; i < pSeq.size(); i++) {
         result[i] = toJString(pSeq.get(i));
      }
      return result;
   }

   /**
    * Copies the array into a new list of the same length. Unlike the fixed-size view from
    * Arrays.asList, the result can grow.
    */
   public static List<CharSequence> toAvroString(String[] pValues) {
      if (pValues == null) return null;
      
      final List<CharSequence> result = new ArrayList<CharSequence>(pValues.length);
      result.addAll(Arrays.asList(pValues));
      return result;
   }
}
