// Stand-in for Minecraft's packet buffer over a real netty ByteBuf, with the vanilla wire formats.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Unlike Minecraft's, which extends FriendlyByteBuf and so is itself a ByteBuf with registry
 * access, this stub only wraps a ByteBuf and holds no registries.
 */
public final class RegistryFriendlyByteBuf {
    private final ByteBuf buf;
    public RegistryFriendlyByteBuf(ByteBuf buf) { this.buf = buf; }
    public ByteBuf unwrap() { return buf; }

    public int readVarInt() {
        int value = 0, shift = 0; byte b;
        do { if (shift >= 35) throw new IllegalArgumentException("VarInt too big"); b = buf.readByte(); value |= (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0);
        return value;
    }
    public void writeVarInt(int v) { while ((v & ~0x7F) != 0) { buf.writeByte(v & 0x7F | 0x80); v >>>= 7; } buf.writeByte(v); }
    public String readUtf(int max) {
        // Minecraft throws netty's DecoderException for an oversized string; this stub throws
        // IllegalArgumentException.
        int len = readVarInt(); if (len < 0 || len > max * 3) throw new IllegalArgumentException("String too long");
        byte[] bytes = new byte[len]; buf.readBytes(bytes); String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > max) throw new IllegalArgumentException("String too long"); return s;
    }
    public void writeUtf(String s, int max) {
        if (s.length() > max) throw new IllegalArgumentException("String too long");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8); writeVarInt(bytes.length); buf.writeBytes(bytes);
    }
    public UUID readUUID() { return new UUID(buf.readLong(), buf.readLong()); }
    public void writeUUID(UUID u) { buf.writeLong(u.getMostSignificantBits()); buf.writeLong(u.getLeastSignificantBits()); }
    public float readFloat() { return buf.readFloat(); }
    public void writeFloat(float f) { buf.writeFloat(f); }
    public int readInt() { return buf.readInt(); }
    public void writeInt(int i) { buf.writeInt(i); }
    public boolean readBoolean() { return buf.readBoolean(); }
    public void writeBoolean(boolean b) { buf.writeBoolean(b); }
}
