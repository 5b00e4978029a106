package sink;

import java.io.File;
import java.io.IOException;

import app.io.file.SeekableOutput;

/**
 * Where downloads write: a factory opens the output for a file.
 */
public class SinkProvider {

    /** Opens a seekable output for a file; isSupported is false when it cannot on this device. */
    public interface SinkFactory {
        boolean isSupported();

        SeekableOutput open(File file) throws IOException;
    }
}
