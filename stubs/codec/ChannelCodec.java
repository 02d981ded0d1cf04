// Stand-in for Flutter's MessageCodec type: the codec a message channel is built with (no Dart side here, nothing is encoded).
package codec;

public interface ChannelCodec {
}
