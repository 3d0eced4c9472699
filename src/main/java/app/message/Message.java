package app.message;

import app.frame.Frame;

/**
 * Base of every protocol message. Received messages copy boardId and responseCode from their
 * frame; outgoing ones build the frame for a board. Subclasses override build, buildFrame or
 * toPacket; each name reaches the one a subclass overrides.
 */
public abstract class Message {
    public int boardId;
    // The message id (frame byte 4).
    public int command;
    public int responseCode;

    public Frame build(int boardId) {
        return buildFrame(boardId);
    }

    public Frame buildFrame(int boardId) {
        return toPacket(boardId);
    }

    // A frame with this message's header and no payload.
    public Frame toPacket(int boardId) {
        Frame frame = new Frame(0);
        frame.status = 0;
        frame.boardId = boardId;
        frame.command = this.command;
        return frame;
    }
}
