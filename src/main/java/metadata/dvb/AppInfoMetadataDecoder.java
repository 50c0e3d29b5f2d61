/*
 * Parses a section whose first byte is 116 into Metadata holding AppInfoTable entries. decode
 * checks that byte and passes the backing array, up to the limit, to parseAppInfo. parseAppInfo
 * reads fixed-width header fields, then walks each entry's descriptors, keeping an entry only when
 * it found both a base URL and an application URL.
 */
package metadata.dvb;

import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;

import com.google.android.exoplayer2.util.ParsableBitArray;

import java.nio.charset.StandardCharsets;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class AppInfoMetadataDecoder extends SimpleMetadataDecoder {

  @Override
  public Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
    // Only tables whose first byte is 116 are parsed.
    return buffer.get() == 116 ?
      parseAppInfo(new ParsableBitArray(buffer.array(), buffer.limit())) :
      null;
  }

  public static Metadata parseAppInfo(ParsableBitArray reader) {
    reader.skipBits(12);
    int sectionLength = reader.readBits(12);
    // sectionEnd excludes the section's last 4 bytes. For example, after 24 bits the position is
    // byte 3, so a length of 40 gives 3 + 40 - 4 = 39.
    int sectionEnd = reader.getBytePosition() + sectionLength - 4;
    reader.skipBits(44);
    // A 12-bit length is read and that many bytes are skipped, so the entry loop starts after this
    // variable-length block.
    reader.skipBytes(reader.readBits(12));
    reader.skipBits(16);
    List<AppInfoTable> appInfoTables = new ArrayList<>();
    while (reader.getBytePosition() < sectionEnd) {
      reader.skipBits(48);
      int controlCode = reader.readBits(8);
      reader.skipBits(4);
      int descriptorLength = reader.readBits(12);
      int descriptorsEnd = reader.getBytePosition() + descriptorLength;
      String baseUrl = null;
      String applicationUrl = null;
      while (reader.getBytePosition() < descriptorsEnd) {
        int descriptorType = reader.readBits(8);
        int descriptorSize = reader.readBits(8);
        int endPos = reader.getBytePosition() + descriptorSize;
        if (descriptorType == 0x02) {
          int protocolId = reader.readBits(16);
          reader.skipBits(8);
          if (protocolId == 0x03) {
            while (reader.getBytePosition() < endPos) {
              int urlLength = reader.readBits(8);
              baseUrl = reader.readBytesAsString(urlLength, StandardCharsets.US_ASCII);
              int urlExtensionCount = reader.readBits(8);
              for (int i = 0; i < urlExtensionCount; i++) {
                int extLength = reader.readBits(8);
                reader.skipBytes(extLength); // extensions are ignored
              }
            }
          }
        } else if (descriptorType == 0x15) {
          applicationUrl = reader.readBytesAsString(descriptorSize, StandardCharsets.US_ASCII);
        }
        reader.setPosition(endPos * 8);// Avoid unread bytes at the end of a descriptor.
      }
      // Forcing the position to descriptorsEnd keeps a short or oversized descriptor from shifting
      // the next entry.
      reader.setPosition(descriptorsEnd * 8);// Avoid unread bytes at the end of an elementary stream descriptor.
      if (baseUrl != null && applicationUrl != null) {
        // The strings are joined with no separator: base "a/" and application "b" give "a/b".
        appInfoTables.add(new AppInfoTable(controlCode, baseUrl + applicationUrl));
      }
    }
    return appInfoTables.isEmpty() ? null : new Metadata(appInfoTables);
  }
}
