package com.SolsaTra.modelview;

import android.graphics.Bitmap;

import com.SolsaTra.UIApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

/**
 * Cuts the picture into pieces on a board the size of the screen, and keeps a game in the file
 * puzzle.txt of its folder: a line with the dimension, time (ms) and moves, then a line a piece
 * in drawing order with its row, column, place and group.
 */
public class PuzzleLoader {

    public static PuzzleLoadListener listener;

    static final String FILE_NAME = "puzzle.txt";

    /**
     * dimension x dimension pieces of the picture, in their places; null without a picture.
     */
    static Puzzle cut(Bitmap picture, int dimension) {
        if (picture == null || picture.isRecycled())
            return null;
        int pieceWidth = picture.getWidth() / dimension;
        int pieceHeight = picture.getHeight() / dimension;
        Puzzle puzzle = new Puzzle(dimension, pieceWidth, pieceHeight, UIApplication.screenWidth, UIApplication.screenHeight);
        for (int row = 0; row < dimension; row++)
            for (int column = 0; column < dimension; column++)
                puzzle.pieces.add(new PuzzlePiece(row, column, Bitmap.createBitmap(picture, column * pieceWidth, row * pieceHeight, pieceWidth, pieceHeight)));
        return puzzle;
    }

    static Puzzle newPuzzle(Bitmap picture, int dimension) {
        Puzzle puzzle = cut(picture, dimension);
        if (puzzle != null)
            puzzle.scatter(new Random());
        return puzzle;
    }

    static void savePuzzle(Puzzle puzzle, String path) throws IOException {
        File folder = new File(path);
        folder.mkdirs();
        FileWriter writer = new FileWriter(new File(folder, FILE_NAME));
        writer.write(puzzle.dimension + " " + UIApplication.elapsedTime + " " + UIApplication.moveCount + "\n");
        for (PuzzlePiece piece : puzzle.pieces)
            writer.write(piece.row + " " + piece.column + " " + piece.x + " " + piece.y + " " + piece.group + "\n");
        writer.close();
    }

    /**
     * The saved game, with its time and moves set in UIApplication.
     */
    static Puzzle loadPuzzle(Bitmap picture, String path) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(new File(path, FILE_NAME)));
        try {
            String[] header = reader.readLine().split(" ");
            Puzzle cut = cut(picture, Integer.parseInt(header[0]));
            if (cut == null)
                return null;
            Puzzle puzzle = new Puzzle(cut.dimension, cut.pieceWidth, cut.pieceHeight, cut.boardWidth, cut.boardHeight);
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.split(" ");
                PuzzlePiece piece = cut.pieces.get(Integer.parseInt(fields[0]) * cut.dimension + Integer.parseInt(fields[1]));
                piece.x = Float.parseFloat(fields[2]);
                piece.y = Float.parseFloat(fields[3]);
                piece.group = Integer.parseInt(fields[4]);
                puzzle.pieces.add(piece);
            }
            UIApplication.elapsedTime = Long.parseLong(header[1]);
            UIApplication.moveCount = Integer.parseInt(header[2]);
            return puzzle;
        } finally {
            reader.close();
        }
    }
}
