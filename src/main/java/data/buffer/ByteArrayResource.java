package data.buffer;

import resource.Resource;

import util.ByteArrays;

public class ByteArrayResource implements Resource<byte[]> {
  public final byte[] data;

  public ByteArrayResource(byte[] data) {
    this.data = ByteArrays.copyOf(data);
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
