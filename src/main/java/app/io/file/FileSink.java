/*
 * Buffered file output that can also move its write position: writes go through a
 * BufferedOutputStream opened on the RandomAccessFile's own descriptor, so both share one file
 * position. Seek, truncate and sync flush the buffer first, so pending bytes land at the old
 * position before the pointer or the length changes.
 */
package app.io.file;

import sink.SinkProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSink implements SeekableOutput {
    public final RandomAccessFile randomFile;
    public final FileDescriptor fileDescriptor;
    public final BufferedOutputStream buffered;

    public FileSink(File file) throws IOException {
        randomFile = new RandomAccessFile(file, "rw");
        fileDescriptor = randomFile.getFD();
        // The stream wraps the same descriptor instead of reopening the file, so randomFile.seek
        // moves where later buffered bytes are written.
        buffered = new BufferedOutputStream(new FileOutputStream(randomFile.getFD()));
    }

    /**
     * Always reports itself supported. It opens the file in "rw" mode, which creates it if it is
     * absent.
     */
    public static class FileSinkFactory implements SinkProvider.SinkFactory {

        @Override
        public boolean isSupported() {
            return true;
        }


        @Override
        public SeekableOutput open(File file) throws IOException {
            return new FileSink(file);
        }
    }


    @Override
    public void truncate(long length) throws IOException {
        buffered.flush();
        randomFile.setLength(length);
    }


    @Override
    public void sync() throws IOException {
        buffered.flush();
        fileDescriptor.sync();
    }


    @Override
    public void seek(long position) throws IOException {
        buffered.flush();
        randomFile.seek(position);
    }


    @Override
    public void close() throws IOException {
        // Closing the buffered stream flushes pending bytes before the random-access file is
        // closed.
        buffered.close();
        randomFile.close();
    }


    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        buffered.write(buffer, offset, length);
    }


}
