package app.ui2;

/**
 * One GL texture held by a TextureCache. width and height are the texture's own size, which is
 * the bitmap's size padded up to powers of two when non-power-of-two textures are not enabled.
 * refCount counts the sprites that loaded it; the texture is deleted once it drops to 0.
 */
public class CachedTexture {
    public int textureId = 0;
    public int width = 0;
    public int height = 0;
    public int refCount = 0;
}
