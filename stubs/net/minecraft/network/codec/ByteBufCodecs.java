// Stand-in for Minecraft 1.21.1 (not the game's code): the basic codecs over a Netty buffer.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public interface ByteBufCodecs {

    /** 7 bits a byte, low bits first; the high bit says another byte follows. */
    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public Integer decode(ByteBuf buf) {
            int value = 0, shift = 0;
            byte b;
            do {
                if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
                b = buf.readByte();
                value |= (b & 0x7F) << shift;
                shift += 7;
            } while ((b & 0x80) != 0);
            return value;
        }
        public void encode(ByteBuf buf, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buf.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buf.writeByte(v);
        }
    };

    /** UTF-8 bytes after their count as a VarInt, for strings of at most 32767 characters. */
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    /** UTF-8 bytes after their count as a VarInt; a longer string, or more than three bytes a character, is refused. */
    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return new StreamCodec<>() {
            public String decode(ByteBuf buf) {
                int length = VAR_INT.decode(buf);
                // Minecraft also refuses a decoded string of more than maxLength characters; this
                // stub checks only the byte count.
                if (length > 3L * maxLength) throw new IllegalArgumentException("String too big: " + length + " bytes");
                String s = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
                buf.skipBytes(length);
                return s;
            }
            public void encode(ByteBuf buf, String value) {
                if (value.length() > maxLength)
                    throw new IllegalArgumentException("String too big: " + value.length() + " characters, max " + maxLength);
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                VAR_INT.encode(buf, bytes.length);
                buf.writeBytes(bytes);
            }
        };
    }

    StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        public Boolean decode(ByteBuf buf) { return buf.readBoolean(); }
        public void encode(ByteBuf buf, Boolean value) { buf.writeBoolean(value); }
    };
}
