/*
 * Tests how puzzle pieces join when dropped beside a neighbour and how a joined group moves inside
 * its limits, using a 3x3 puzzle whose pieces each start in their own group. The public helpers
 * read the shared PuzzleView.puzzle and PuzzleView.scrollLimit for other tests. They give a piece
 * as {row, column, x, y, group}, the sizes, or the whole board as one string, and explode()
 * spreads pieces apart on a grid.
 */
package com.SolsaTra.modelview;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.SolsaTra.AppTest;

import org.junit.Test;

import java.util.Arrays;

public class PuzzleTest extends AppTest {

    static PuzzlePiece at(Puzzle puzzle, int row, int column) {
        // This is a linear search that returns the first piece at that row and column, or null if
        // there is none.
        for (PuzzlePiece p : puzzle.pieces)
            if (p.row == row && p.column == column)
                return p;
        return null;
    }

    /** {row, column, x, y, group}, of the i-th drawn or of a place. */
    static float[] piece(PuzzlePiece p) {
        return new float[] {p.row, p.column, p.x, p.y, p.group};
    }

    public static float[] piece(int i) {
        return piece(PuzzleView.puzzle.pieces.get(i));
    }

    public static float[] at(int row, int column) {
        return piece(at(PuzzleView.puzzle, row, column));
    }

    public static Bitmap bitmap(int row, int column) {
        return at(PuzzleView.puzzle, row, column).bitmap;
    }

    /** Piece width, height, scroll limit. */
    public static int[] size() {
        return new int[] {PuzzleView.puzzle.pieceWidth, PuzzleView.puzzle.pieceHeight, PuzzleView.scrollLimit};
    }

    public static String board() {
        // The board joins every piece's array in list order, so two boards are equal only if the
        // order matches as well as the values.
        String board = "";
        for (PuzzlePiece p : PuzzleView.puzzle.pieces)
            board += Arrays.toString(piece(p));
        return board;
    }

    /** Each piece gap px farther from its neighbours than its place. */
    public static Puzzle explode(Puzzle puzzle, int gap) {
        // x = 4 + column * (width + gap), y = scrollLimit + 4 + row * (height + gap). With width
        // 10 and gap 10, the columns land at x = 4, 24 and 44, so neighbours are 10 px further
        // apart than where they fit.
        for (PuzzlePiece p : puzzle.pieces) {
            p.x = 4 + p.column * (puzzle.pieceWidth + gap);
            p.y = PuzzleView.scrollLimit + 4 + p.row * (puzzle.pieceHeight + gap);
        }
        return puzzle;
    }

    static Puzzle apart() {
        Puzzle puzzle = new Puzzle(3, 10, 10, 100, 100);
        for (int i = 0; i < 9; i++) {
            puzzle.pieces.add(new PuzzlePiece(i / 3, i % 3, null));
            // Group i for piece i means no two pieces start out joined.
            puzzle.pieces.get(i).group = i;
        }
        return explode(puzzle, 10);
    }

    @Test
    public void joining() {
        Puzzle puzzle = apart();
        PuzzlePiece centre = at(puzzle, 1, 1), corner = at(puzzle, 0, 0);
        // At 14,14 the corner sits exactly diagonal to the centre at 24,24, and no join is
        // expected. It is then moved to 4,4, away from every neighbour's fit.
        corner.x = corner.y = 14;
        assertFalse(puzzle.joinNeighbours(0));
        corner.x = corner.y = 4;
        for (int[] side : new int[][] {{1, 0}, {1, 2}, {0, 1}, {2, 1}}) {
            PuzzlePiece p = at(puzzle, side[0], side[1]);
            // x and y give where this side piece fits next to the centre. For example, piece (1,0)
            // fits at 14,24, just left of the centre.
            float x = 14 + side[1] * 10, y = 14 + side[0] * 10;
            p.x = x + 3;
            p.y = y - 2;
            // Being 3 px off in x does not join. Being 2 px off in each direction does, and the
            // piece then snaps to its exact fit and takes the centre's group, while the centre
            // stays at 24,24.
            assertFalse(puzzle.joinNeighbours(p.group));
            p.x = x - 2;
            assertTrue(puzzle.joinNeighbours(p.group));
            assertArrayEquals(new float[] {x, y, 24, 24, centre.group}, new float[] {p.x, p.y, centre.x, centre.y, p.group}, 0);
        }
    }

    @Test
    public void moving() {
        Puzzle puzzle = PuzzleView.puzzle = apart();
        PuzzlePiece left = at(puzzle, 1, 0), right = at(puzzle, 1, 1), other = at(puzzle, 0, 0);
        // Moving left to x = 14 puts it right beside right, so the two join into one group.
        left.x = 14;
        assertTrue(puzzle.joinNeighbours(left.group));
        PuzzleView.setScrollLimits(20);
        puzzle.moveGroup(left.group, 5, 7);
        // Both joined pieces move by 5,7, and other, outside the group, is expected at 4,20.
        assertArrayEquals(new float[] {19, 31, 29, 31, 4, 20}, new float[] {left.x, left.y, right.x, right.y, other.x, other.y}, 0);
        other.x = left.x;
        other.y = left.y;
        // With other stacked on the same point, pieceAt is expected to return left.
        assertSame(left, puzzle.pieceAt(left.x, left.y));
        puzzle.moveGroup(right.group, -500, -500);
        // A far drag up-left stops the pair at x = 0 and y = 20, the scroll limit, and the 10 px
        // spacing between them is kept.
        assertArrayEquals(new float[] {0, 20, 10, 20}, new float[] {left.x, left.y, right.x, right.y}, 0);
        puzzle.moveGroup(left.group, 500, 500);
        // A far drag down-right stops the pair where its right and bottom edges reach 100: right
        // at 90 + 10 and both pieces at 90 + 10 down.
        assertArrayEquals(new float[] {80, 90, 90, 90}, new float[] {left.x, left.y, right.x, right.y}, 0);
    }
}
