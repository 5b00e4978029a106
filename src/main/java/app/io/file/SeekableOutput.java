/*
 * Output sink that can also reposition, cut its length and force data to storage; FileSink
 * implements it over a file.
 */
package app.io.file;

import java.io.IOException;

public interface SeekableOutput {
    void truncate(long length) throws IOException, IllegalAccessException;
    void sync() throws IOException;
    void seek(long position) throws IOException, IllegalAccessException;
    void close() throws IOException;
    void write(byte[] buffer, int offset, int length) throws IOException;
}
