package metadata.dvb;

import metadata.MetadataDecoder;
import metadata.ParserContext;

import bitstream.BitReader;

import charset.TextCharsets;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class AppInfoMetadataDecoder extends MetadataDecoder {

  @Override
  public Metadata decode(ParserContext context, ByteBuffer buffer) {
    // Only tables whose first byte is 116 are parsed.
    return buffer.get() == 116 ?
      parseAppInfo(new BitReader(buffer.array(), buffer.limit())) :
      null;
  }

  public static Metadata parseAppInfo(BitReader reader) {
    reader.skipBits(12);
    int sectionLength = reader.readBits(12);
    int sectionEnd = reader.getPosition() + sectionLength - 4;
    reader.skipBits(44);
    reader.skipBytes(reader.readBits(12));
    reader.skipBits(16);
    List<AppInfoTable> appInfoTables = new ArrayList<>();
    while (reader.getPosition() < sectionEnd) {
      reader.skipBits(48);
      int controlCode = reader.readBits(8);
      reader.skipBits(4);
      int descriptorLength = reader.readBits(12);
      int descriptorsEnd = reader.getPosition() + descriptorLength;
      String baseUrl = null;
      String applicationUrl = null;
      while (reader.getPosition() < descriptorsEnd) {
        int descriptorType = reader.readBits(8);
        int descriptorSize = reader.readBits(8);
        int endPos = reader.getPosition() + descriptorSize;
        if (descriptorType == 0x02) {
          int protocolId = reader.readBits(16);
          reader.skipBits(8);
          if (protocolId == 0x03) {
            while (reader.getPosition() < endPos) {
              int urlLength = reader.readBits(8);
              baseUrl = reader.readString(urlLength, TextCharsets.CHARSET);
              int urlExtensionCount = reader.readBits(8);
              for (int i = 0; i < urlExtensionCount; i++) {
                int extLength = reader.readBits(8);
                reader.skipBytes(extLength); // extensions are ignored
              }
            }
          }
        } else if (descriptorType == 0x15) {
          applicationUrl = reader.readString(descriptorSize, TextCharsets.CHARSET);
        }
        reader.setPosition(endPos * 8);// Avoid unread bytes at the end of a descriptor.
      }
      reader.setPosition(descriptorsEnd * 8);// Avoid unread bytes at the end of an elementary stream descriptor.
      if (baseUrl != null && applicationUrl != null) {
        appInfoTables.add(new AppInfoTable(controlCode, baseUrl + applicationUrl));
      }
    }
    return appInfoTables.isEmpty() ? null : new Metadata(appInfoTables);
  }
}
