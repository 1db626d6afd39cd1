package com.SolsaTra.modelview;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

/**
 * The pieces on the board, in drawing order (the last one lies on top), and the rules by which
 * groups of them move and join.
 */
public class Puzzle {

    /** How near its right place beside a neighbour a piece must lie to join, as a part of a piece. */
    static final float JOIN_DISTANCE = 0.25f;

    final int dimension, pieceWidth, pieceHeight, boardWidth, boardHeight;
    final ArrayList<PuzzlePiece> pieces = new ArrayList<PuzzlePiece>();

    Puzzle(int dimension, int pieceWidth, int pieceHeight, int boardWidth, int boardHeight) {
        this.dimension = dimension;
        this.pieceWidth = pieceWidth;
        this.pieceHeight = pieceHeight;
        this.boardWidth = boardWidth;
        this.boardHeight = boardHeight;
    }

    /**
     * 1 exactly when all pieces form one group, 0 when none are joined.
     */
    public float getCompletion() {
        HashSet<Integer> groups = new HashSet<Integer>();
        for (PuzzlePiece piece : pieces)
            groups.add(piece.group);
        return (float) (pieces.size() - groups.size()) / (pieces.size() - 1);
    }

    /**
     * The topmost piece under x, y, or null.
     */
    PuzzlePiece pieceAt(float x, float y) {
        for (int i = pieces.size() - 1; i >= 0; i--) {
            PuzzlePiece piece = pieces.get(i);
            if (x >= piece.x && x < piece.x + pieceWidth && y >= piece.y && y < piece.y + pieceHeight)
                return piece;
        }
        return null;
    }

    ArrayList<PuzzlePiece> members(int group) {
        ArrayList<PuzzlePiece> members = new ArrayList<PuzzlePiece>();
        for (PuzzlePiece piece : pieces)
            if (piece.group == group)
                members.add(piece);
        return members;
    }

    void bringToTop(int group) {
        ArrayList<PuzzlePiece> members = members(group);
        pieces.removeAll(members);
        pieces.addAll(members);
    }

    /**
     * Moves a group by dx, dy as far as it stays inside the board and below the scroll limit.
     */
    void moveGroup(int group, float dx, float dy) {
        ArrayList<PuzzlePiece> members = members(group);
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (PuzzlePiece piece : members) {
            left = Math.min(left, piece.x);
            top = Math.min(top, piece.y);
            right = Math.max(right, piece.x + pieceWidth);
            bottom = Math.max(bottom, piece.y + pieceHeight);
        }
        dx = Math.max(-left, Math.min(dx, boardWidth - right));
        dy = Math.max(PuzzleView.scrollLimit - top, Math.min(dy, boardHeight - bottom));
        for (PuzzlePiece piece : members) {
            piece.x += dx;
            piece.y += dy;
        }
    }

    /**
     * Joins to the group every other group with a piece near its right place beside one of the
     * group's pieces: the group snaps to it, and the joined pieces go on top. True when any joined.
     */
    boolean joinNeighbours(int group) {
        boolean joined = false;
        search:
        while (true) {
            for (PuzzlePiece piece : members(group)) {
                for (PuzzlePiece other : pieces) {
                    if (other.group == group || Math.abs(other.row - piece.row) + Math.abs(other.column - piece.column) != 1)
                        continue;
                    float dx = other.x - (piece.x + (other.column - piece.column) * pieceWidth);
                    float dy = other.y - (piece.y + (other.row - piece.row) * pieceHeight);
                    if (Math.abs(dx) < pieceWidth * JOIN_DISTANCE && Math.abs(dy) < pieceHeight * JOIN_DISTANCE) {
                        int otherGroup = other.group;
                        for (PuzzlePiece member : members(group)) {
                            member.x += dx;
                            member.y += dy;
                        }
                        for (PuzzlePiece member : members(otherGroup))
                            member.group = group;
                        joined = true;
                        continue search;
                    }
                }
            }
            break;
        }
        if (joined) {
            bringToTop(group);
            moveGroup(group, 0, 0);
        }
        return joined;
    }

    /**
     * Every piece apart, at a random place inside the board and below the scroll limit.
     */
    void scatter(Random random) {
        for (int i = 0; i < pieces.size(); i++) {
            PuzzlePiece piece = pieces.get(i);
            piece.group = i;
            piece.x = random.nextInt(Math.max(1, boardWidth - pieceWidth));
            piece.y = PuzzleView.scrollLimit + random.nextInt(Math.max(1, boardHeight - pieceHeight - PuzzleView.scrollLimit));
        }
    }

    /**
     * Every piece in its place, as one group, centred below the scroll limit.
     */
    void solve() {
        float left = (boardWidth - dimension * pieceWidth) / 2f;
        for (PuzzlePiece piece : pieces) {
            piece.x = left + piece.column * pieceWidth;
            piece.y = PuzzleView.scrollLimit + piece.row * pieceHeight;
            piece.group = 0;
        }
        moveGroup(0, 0, 0);
    }
}
