/*
 * Holds a non-null byte array as a Glide Resource whose size is the array length, e.g. 1024 for a
 * 1 KB array. Recycling releases nothing.
 */
package data.buffer;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {
  public final byte[] data;

  public ByteArrayResource(byte[] data) {
    this.data = Preconditions.checkNotNull(data);
  }

  @Override
  public Class<byte[]> getResourceClass() {
    return byte[].class;
  }

  @Override
  public int getSize() {
    return data.length;
  }

  @Override
  public byte[] get() {
    return data;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
