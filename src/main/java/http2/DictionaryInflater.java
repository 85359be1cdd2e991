package http2;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflater that supplies the preset dictionary when the stream asks for one.
 */
public final class DictionaryInflater extends Inflater {
    @Override
    public final int inflate(byte[] b, int off, int len)
            throws DataFormatException {
        int result = super.inflate(b, off, len);
        // A zero result with a dictionary request means inflation stopped for the preset
        // dictionary. Retrying once lets this call still return output.
        if (result == 0 && needsDictionary()) {
            setDictionary(Http2Dictionary.DICTIONARY);
            result = super.inflate(b, off, len);
        }
        return result;
    }
}
