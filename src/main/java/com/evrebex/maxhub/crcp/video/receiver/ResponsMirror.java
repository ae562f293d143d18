package com.evrebex.maxhub.crcp.video.receiver;

/**
 * The answer to a video request (IDecoderFactory.requestMirrorVideo): it hands the native core the
 * controller that takes the video.
 */
public class ResponsMirror {
    /**
     * Where the native core takes the answer.
     */
    public interface Answer {
        void onController(IDecoderController controller);
    }

    private final String mSessionId;
    private final Answer mAnswer;

    public ResponsMirror(String sessionId, Answer answer) {
        mSessionId = sessionId;
        mAnswer = answer;
    }

    public void notify(IDecoderController controller) {
        mAnswer.onController(controller);
    }

    @Override
    public String toString() {
        return "ResponsMirror{" + mSessionId + "}";
    }
}
