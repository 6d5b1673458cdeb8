package com.welmelin.geopescaTumaco.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The sea around Tumaco as the stub server knows it: the coast line (data/coast.csv) and one
 * 0.1-degree grid per parameter (data/grids/PARAM.csv, empty cells are land), sampled
 * bilinearly and shifted a little from day to day by the grid's relative "drift".
 */
final class Ocean {
    private final double[][] coast; // {lat, lng}, south to north; land lies east of it
    private final Map<String, Grid> grids = new TreeMap<>();

    Ocean(Path dataDir) throws IOException {
        List<double[]> vertices = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir.resolve("coast.csv"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || !Character.isDigit(line.strip().charAt(0))) continue;
            String[] f = line.split(",");
            vertices.add(new double[] {Double.parseDouble(f[0].strip()), Double.parseDouble(f[1].strip())});
        }
        if (vertices.size() < 2) throw new IOException("coast.csv needs at least two vertices");
        coast = vertices.toArray(new double[0][]);
        try (Stream<Path> files = Files.list(dataDir.resolve("grids"))) {
            for (Path p : (Iterable<Path>) files.sorted()::iterator) {
                String name = p.getFileName().toString();
                if (name.endsWith(".csv")) grids.put(name.substring(0, name.length() - 4), Grid.load(p));
            }
        }
        if (grids.isEmpty()) throw new IOException("no grids in " + dataDir.resolve("grids"));
    }

    Grid grid(String param) {
        return grids.get(param);
    }

    /** Longitude of the coast at a latitude (linear between vertices, constant beyond the ends). */
    double coastLng(double lat) {
        if (lat <= coast[0][0]) return coast[0][1];
        for (int i = 1; i < coast.length; i++) {
            if (lat <= coast[i][0]) {
                double t = (lat - coast[i - 1][0]) / (coast[i][0] - coast[i - 1][0]);
                return coast[i - 1][1] + t * (coast[i][1] - coast[i - 1][1]);
            }
        }
        return coast[coast.length - 1][1];
    }

    boolean isLand(double lat, double lng) {
        return lng >= coastLng(lat);
    }

    /** Value of a parameter at a sea point on a date; NaN on land, outside the grid or without data. */
    double value(String param, double lat, double lng, LocalDate date) {
        Grid g = grids.get(param);
        if (g == null || isLand(lat, lng)) return Double.NaN;
        double v = g.sample(lat, lng);
        // Day-to-day change: a smooth pattern that moves with the date.
        return v * (1 + g.drift * Math.sin(0.9 * date.toEpochDay() + 2.1 * lat + 1.3 * lng));
    }

    /** A regular grid of cell-centre values, read from a CSV with a longitude header row. */
    static final class Grid {
        final double latMin, lngMin, step, drift;
        final int rows, cols;
        final double[][] v; // [row from south][col from west], NaN = land

        private Grid(double latMin, double lngMin, double step, double drift, double[][] v) {
            this.latMin = latMin;
            this.lngMin = lngMin;
            this.step = step;
            this.drift = drift;
            this.v = v;
            this.rows = v.length;
            this.cols = v[0].length;
        }

        double latMax() { return latMin + (rows - 1) * step; }
        double lngMax() { return lngMin + (cols - 1) * step; }

        static Grid load(Path file) throws IOException {
            double drift = 0;
            double[] lngs = null;
            TreeMap<Double, double[]> byLat = new TreeMap<>();
            Pattern driftRe = Pattern.compile("drift=([-0-9.eE]+)");
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (line.isBlank()) continue;
                if (line.startsWith("#")) {
                    Matcher m = driftRe.matcher(line);
                    if (m.find()) drift = Double.parseDouble(m.group(1));
                    continue;
                }
                String[] f = line.split(",", -1);
                if (lngs == null) {
                    lngs = new double[f.length - 1];
                    for (int j = 1; j < f.length; j++) lngs[j - 1] = Double.parseDouble(f[j].strip());
                    continue;
                }
                if (f.length != lngs.length + 1) throw new IOException(file + ": bad row " + line);
                double[] row = new double[lngs.length];
                for (int j = 1; j < f.length; j++) {
                    row[j - 1] = f[j].isBlank() ? Double.NaN : Double.parseDouble(f[j].strip());
                }
                byLat.put(Double.parseDouble(f[0].strip()), row);
            }
            if (lngs == null || lngs.length < 2 || byLat.size() < 2) throw new IOException(file + ": empty grid");
            double step = lngs[1] - lngs[0];
            return new Grid(byLat.firstKey(), lngs[0], step, drift, byLat.values().toArray(new double[0][]));
        }

        /**
         * Bilinear value from the (up to four) non-empty cells around the point; NaN if the point
         * is outside the grid (more than half a cell beyond the outer centres) or all four are empty.
         */
        double sample(double lat, double lng) {
            double fi = (lat - latMin) / step, fj = (lng - lngMin) / step;
            if (fi < -0.5 || fj < -0.5 || fi > rows - 0.5 || fj > cols - 0.5) return Double.NaN;
            int i0 = Math.max(0, Math.min(rows - 2, (int) Math.floor(fi)));
            int j0 = Math.max(0, Math.min(cols - 2, (int) Math.floor(fj)));
            double ti = Math.max(0, Math.min(1, fi - i0)), tj = Math.max(0, Math.min(1, fj - j0));
            double sum = 0, weights = 0, plain = 0;
            int n = 0;
            for (int di = 0; di < 2; di++) {
                for (int dj = 0; dj < 2; dj++) {
                    double cell = v[i0 + di][j0 + dj];
                    if (Double.isNaN(cell)) continue;
                    double w = (di == 0 ? 1 - ti : ti) * (dj == 0 ? 1 - tj : tj);
                    sum += w * cell;
                    weights += w;
                    plain += cell;
                    n++;
                }
            }
            if (n == 0) return Double.NaN;
            return weights > 1e-9 ? sum / weights : plain / n;
        }
    }
}
