/*
 * Replaces the fixed-function drawing of GlSurfaceRenderer with an OpenGL ES 2.0 shader pipeline.
 * onSurfaceCreated checks for non-power-of-two texture support, compiles and links a textured-quad
 * program, and hands its uniform and attribute locations to the GlTextureRenderer that also serves
 * as the texture pipeline. onSurfaceChanged computes the same centered viewport as the base class
 * but stores the orthographic projection in that renderer's matrix array rather than in GL matrix
 * state. onDrawFrame follows the base frame sequence, resets the modelview array before rendering
 * and logs any GL error left afterwards.
 */
package app.ui2;

import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ShaderSurfaceRenderer extends GlSurfaceRenderer {
    /**
     * Same object as the pipeline given to the constructor, held as its ES 2.0 type so matrices
     * and shader handles can be set on it.
     */
    protected GlTextureRenderer textureRenderer = null;

    public ShaderSurfaceRenderer(Object lock, TextureCache pipeline, int designWidth, int designHeight, boolean fillScreen) {
        super(lock, pipeline, designWidth, designHeight, fillScreen);
        // The pipeline must be a GlTextureRenderer or the cast throws; a null pipeline leaves this
        // field null, and onDrawFrame then draws nothing.
        this.textureRenderer = (GlTextureRenderer)pipeline;
    }

    // Returns the shader handle, or -1 if it could not be created or compiled.
    private int compileShader(final int shaderType, final String source, String[] error) {
        int shader = 0;
        shader = GLES20.glCreateShader(shaderType);

        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A failed compile stores the info log in error[0] and deletes the shader before -1 is
            // returned; when glCreateShader returns 0, error[0] is left as it was.
            if (compiled[0] == 0) {
                error[0] = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                shader = -1;
            }
        } else {
            shader = -1;
        }

        return shader;
    }

    @Override
    public TextureCache getPipeline(){
        // Returns the texture renderer field, which the constructor set from the pipeline
        // argument.
        return getTextureRenderer();
    }

    public GlTextureRenderer getTextureRenderer() {
        return textureRenderer;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (lock) {
            // Drawing is skipped until both the texture renderer and a scene are set.
            if( textureRenderer == null || scene == null ){
                return;
            }

            if( textureRenderer != null ){
                textureRenderer.evictUnused();
            }

            // Same one-second FPS sampling as the base class: at 1000 ms or more the gathered
            // count becomes fps, and counting restarts with this frame.
            if( showFps ){
                long now = System.currentTimeMillis();
                if( now - lastFpsTime >= 1000 ){
                    lastFpsTime = now;
                    fps = frameCount;
                    frameCount = 0;
                    if( fpsListener != null ){
                        fpsListener.setFrame(fps);
                    }
                }
                frameCount++;
            }

            // Callback and animation updates come before initAll and render so the scene draws
            // this frame's state.
            if( frameCallback != null ){
                frameCallback.run();
            }
            AnimationManager.update();

            // Do the drawing
            scene.initAll();

            GLES20.glClear(
                    GLES20.GL_COLOR_BUFFER_BIT
                            | GLES20.GL_DEPTH_BUFFER_BIT);
            // The modelview array is reset to identity before render so any changes render makes
            // to it do not carry into the next frame.
            Matrix.setIdentityM(textureRenderer.getModelViewMatrix(), 0);
            // A rendering exception is logged and the frame ends normally, which keeps the GL
            // thread alive.
            try {
                scene.render();
            }catch (Exception ex){
                Log.e("OpenGL", "Error rendering scene", ex);
            }
            // glGetError clears and returns only one pending flag, so any further flags stay set
            // and show up on later frames.
            int err = GLES20.glGetError();

            if( err != 0 ) {
                Log.e("OpenGL", String.format("Err:%d, Child:%d", err, scene.countNodes()));
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;

        // Fill mode uses the whole surface; otherwise the width is tried first and the height is
        // the fallback. Example: design 1280x720 on a 2340x1080 surface gives height 2340*720/1280
        // = 1316 > 1080, so width becomes 1080*1280/720 = 1920 and height 1080.
        if( fillScreen ){
            viewport.width = width;
            viewport.height = height;
        } else {
            viewport.height = surfaceWidth * designHeight / designWidth;
            if( viewport.height <= height ){
                viewport.width = width;
            } else {
                viewport.width = surfaceHeight * designWidth / designHeight;
                viewport.height = height;
            }
        }

        // The offsets center the viewport: in that example x = (2340 - 1920) >> 1 = 210 and y = 0,
        // with the subtraction done before the shift.
        viewport.x = surfaceWidth - viewport.width >> 1;
        viewport.y = surfaceHeight - viewport.height >> 1;
        // Maps the design rectangle onto a viewport-sized rectangle starting at 0,0, so the
        // viewport offset is not part of this matrix.
        matrix.setRectToRect(
                new RectF(0, 0, designWidth, designHeight),
                new RectF(0, 0, viewport.width, viewport.height),
                android.graphics.Matrix.ScaleToFit.FILL);

        GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
        // The projection lives in the texture renderer's array, which every drawTexture call
        // reads; it spans design units with y growing upward from 0 to designHeight.
        Matrix.setIdentityM(textureRenderer.getProjectionMatrix(), 0);
        Matrix.orthoM(textureRenderer.getProjectionMatrix(), 0, 0.0f, designWidth, 0.0f, designHeight, -1.0f, 1.0f);

        // The container's parent must use FrameLayout.LayoutParams; the size and margins place the
        // container exactly over the viewport.
        if( container != null ) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)container.getLayoutParams();
            if( params == null ){
                params = new FrameLayout.LayoutParams(
                        viewport.width,
                        viewport.height,
                        Gravity.TOP | Gravity.LEFT);
            } else {
                params.width = viewport.width;
                params.height = viewport.height;
                params.gravity = Gravity.TOP | Gravity.LEFT;
            }
            params.leftMargin = viewport.x;
            params.topMargin = viewport.y;

            final FrameLayout.LayoutParams layoutParams = params;
            // Surface callbacks run on the GL thread, so the layout change is posted to the main
            // looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShaderLayoutUpdater(this, layoutParams));
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {

        // Uploads keep bitmap sizes only when the extensions string lists GL_OES_texture_npot;
        // otherwise GlTextureRenderer pads them to powers of two.
        textureRenderer.setEnabled(
                gl10.glGetString(GL10.GL_EXTENSIONS).indexOf("GL_OES_texture_npot") != -1 );

        // Set the background color to black ( rgba ).
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        // Depth buffer setup.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // LEQUAL with a clear depth of 1.0 lets fragments at equal depth pass, so a later draw at
        // the same depth replaces an earlier one.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glClearDepthf(1.0f);

        // The vertex shader transforms each position by uMVPMatrix and passes the texture
        // coordinate through unchanged.
        final String vertexShader =
                "  uniform mat4     uMVPMatrix;                 \n" +
                        "attribute vec4   aPosition;                  \n" +
                        "attribute vec2   aTexcoord;                  \n" +
                        "varying vec2     vTexcoord;                  \n" +
                        "                                             \n" +
                        "void main()                                  \n" +
                        "{                                            \n" +
                        "    vTexcoord = aTexcoord;                   \n" +
                        "    gl_Position = uMVPMatrix * aPosition;    \n" +
                        "}                                            \n";

        // Load in the fragment shader shader.
        final String fragmentShader =
                "  precision mediump  float;                                                                                                      \n" +
                        "varying vec2       vTexcoord;                                                                                                  \n" +
                        "uniform sampler2D  uTexture;                                                                                                   \n" +
                        "uniform float      uOpacity;                                                                                                   \n" +
                        "uniform float      uUseColorMatrix;                                                                                            \n" +
                        "uniform float      uColorMatrix[20];                                                                                           \n" +
                        "                                                                                                                               \n" +
                        "void main()                                                                                                                    \n" +
                        "{                                                                                                                              \n" +
                        "    gl_FragColor = texture2D( uTexture, vTexcoord );                                                                           \n" +
                        "    if( uUseColorMatrix > 0.0 ){                                                                                               \n" +
                        "        float R = gl_FragColor.r;                                                                                              \n" +
                        "        float G = gl_FragColor.g;                                                                                              \n" +
                        "        float B = gl_FragColor.b;                                                                                              \n" +
                        "        float A = gl_FragColor.a;                                                                                              \n" +
                        "        gl_FragColor.r = uColorMatrix[0]*R + uColorMatrix[1]*G + uColorMatrix[2]*B + uColorMatrix[3]*A + uColorMatrix[4];      \n" +
                        "        gl_FragColor.g = uColorMatrix[5]*R + uColorMatrix[6]*G + uColorMatrix[7]*B + uColorMatrix[8]*A + uColorMatrix[9];      \n" +
                        "        gl_FragColor.b = uColorMatrix[10]*R + uColorMatrix[11]*G + uColorMatrix[12]*B + uColorMatrix[13]*A + uColorMatrix[14]; \n" +
                        "        gl_FragColor.a = uColorMatrix[15]*R + uColorMatrix[16]*G + uColorMatrix[17]*B + uColorMatrix[18]*A + uColorMatrix[19]; \n" +
                        "    }                                                                                                                          \n" +
                        "    gl_FragColor.r = gl_FragColor.r * uOpacity;                                                                                \n" +
                        "    gl_FragColor.g = gl_FragColor.g * uOpacity;                                                                                \n" +
                        "    gl_FragColor.b = gl_FragColor.b * uOpacity;                                                                                \n" +
                        "    gl_FragColor.a = gl_FragColor.a * uOpacity;                                                                                \n" +
                        "}                                                                                                                              \n";

        // The fragment shader samples the texture and, when uUseColorMatrix is above zero, applies
        // the 20 values as four rows of R, G, B and A weights plus an offset; it then scales color
        // and alpha alike by uOpacity, which suits the ONE, ONE_MINUS_SRC_ALPHA blend set in
        // drawTexture.
        int vs = 0;
        String[] error = new String[1];
        vs = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader, error);
        // A negative result means compileShader failed; the exception carries the current GL error
        // code and the shader info log.
        if( vs < 0 ){
            throw new RuntimeException(
                    String.format(Locale.US,
                            "Error compiling vertex shader: [%d] %s",
                            GLES20.glGetError(),
                            error[0]));
        }

        int fs = 0;
        fs = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader, error);
        if( fs < 0 ){
            throw new RuntimeException(
                    String.format(Locale.US,
                            "Error compiling fragment shader: [%d] %s",
                            GLES20.glGetError(),
                            error[0]));
        }

        int program = 0;
        program = GLES20.glCreateProgram();

        if( program != 0 ) {
            GLES20.glAttachShader(program, vs);
            GLES20.glAttachShader(program, fs);
            // Attribute locations must be bound before linking because bindings only take effect
            // at link time; aPosition gets 0 and aTexcoord gets 1.
            GLES20.glBindAttribLocation(program, 0, "aPosition");
            GLES20.glBindAttribLocation(program, 1, "aTexcoord");
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            // A failed link deletes the program and reaches the same exception as a failed
            // glCreateProgram.
            if (linked[0] == 0) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }

        if( program == 0 ){
            throw new RuntimeException("Error creating program!");
        }

        // The program stays current for the life of the context, and drawTexture only sets
        // uniforms and attribute pointers without calling glUseProgram.
        GLES20.glUseProgram(program);
        // The handles are fetched again on every onSurfaceCreated, which GLSurfaceView calls again
        // after the context is recreated.
        textureRenderer.setMatrixHandle(GLES20.glGetUniformLocation(program, "uMVPMatrix"));
        textureRenderer.setTextureHandle(GLES20.glGetUniformLocation(program, "uTexture"));
        textureRenderer.setOpacityHandle(GLES20.glGetUniformLocation(program, "uOpacity"));
        textureRenderer.setUseColorMatrixHandle(GLES20.glGetUniformLocation(program, "uUseColorMatrix"));
        textureRenderer.setColorMatrixHandle(GLES20.glGetUniformLocation(program, "uColorMatrix"));
        int positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoordHandle = GLES20.glGetAttribLocation(program, "aTexcoord");
        textureRenderer.setPositionHandle(positionHandle);
        textureRenderer.setTexCoordHandle(texCoordHandle);

        // Both attribute arrays are enabled once here, and drawTexture relies on them staying
        // enabled when it sets the pointers.
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        Matrix.setIdentityM(textureRenderer.getTextureMatrix(), 0);
    }

}
