package attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class VideoTipAttributes {
}
