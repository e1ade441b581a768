package app.network;

/**
 * The codec object every socket packet takes in its constructor. The packets only keep it;
 * one instance is shared by all of them.
 */
public class PacketContext {
}
