precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 singleStepOffset;
uniform highp float params;

void main() {
    vec3 centre = texture2D(inputImageTexture, textureCoordinate).rgb;
    vec3 sum = centre;
    sum += texture2D(inputImageTexture, textureCoordinate + singleStepOffset * vec2(-2.0, 0.0)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + singleStepOffset * vec2(2.0, 0.0)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + singleStepOffset * vec2(0.0, -2.0)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + singleStepOffset * vec2(0.0, 2.0)).rgb;
    vec3 smooth = sum / 5.0;
    gl_FragColor = vec4(mix(smooth, centre, params), 1.0);
}
