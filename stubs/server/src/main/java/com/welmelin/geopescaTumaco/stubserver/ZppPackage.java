/*
 * Builds one GeoPackage of probability tiles per requested date and caches it in a gpkg folder of
 * the work directory. forDate first deletes packages named for days before today, then returns an
 * existing file or writes a new one into a .part file and atomically renames it. write creates the
 * GeoPackage core tables and spatial reference rows in one transaction, then gives each species
 * its own tile table, contents row and whole-world EPSG:3857 matrix set, plus matrix rows and PNG
 * tiles for zooms 6 to 10. Each pixel centre inside the thetao grid's bounding box and at sea gets
 * a palette class from probability, a product of Gaussian factors for temperature, salinity and
 * chlorophyll. Tiles with no such pixel are not stored.
 */
package com.welmelin.geopescaTumaco.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

/**
 * Writes the daily "zonas potenciales de pesca" GeoPackages: one tile table zpp&lt;gf_zpp&gt; per
 * species, EPSG:3857 web-mercator XYZ tiles over the Tumaco area, each pixel coloured by the
 * probability class of the app's legend. The probability is a habitat suitability computed from
 * the day's sea temperature, salinity and chlorophyll (see data/habitat.json).
 */
final class ZppPackage {
    static final double WORLD = 20037508.342789244; // half the web-mercator world width, metres
    static final int MIN_ZOOM = 6, MAX_ZOOM = 10, TILE = 256; // 10: the zoom the app's map opens at
    private static final String[] HABITAT_PARAMS = {"thetao", "so", "chl_a"};

    /** Palette: 0 transparent, 1 "sin dato", then the classes 0-20, 20-40, 40-60, 60-80, 80-100 (ARGB). */
    private static final int[] PALETTE = {
        0x00000000, 0xFFB9B8B8, 0x80FFFBF4, 0xFFACDDA5, 0xFFFFFFC1, 0xFFFDAE61, 0xFFD7191B
    };
    private static final IndexColorModel COLORS;

    static {
        byte[] r = new byte[PALETTE.length], g = new byte[PALETTE.length];
        byte[] b = new byte[PALETTE.length], a = new byte[PALETTE.length];
        for (int i = 0; i < PALETTE.length; i++) {
            a[i] = (byte) (PALETTE[i] >>> 24);
            r[i] = (byte) (PALETTE[i] >> 16);
            g[i] = (byte) (PALETTE[i] >> 8);
            b[i] = (byte) PALETTE[i];
        }
        COLORS = new IndexColorModel(8, PALETTE.length, r, g, b, a);
    }

    private static final String WKT_4326 = "GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563,"
        + "AUTHORITY[\"EPSG\",\"7030\"]],AUTHORITY[\"EPSG\",\"6326\"]],PRIMEM[\"Greenwich\",0,AUTHORITY[\"EPSG\",\"8901\"]],"
        + "UNIT[\"degree\",0.0174532925199433,AUTHORITY[\"EPSG\",\"9122\"]],AUTHORITY[\"EPSG\",\"4326\"]]";
    private static final String WKT_3857 = "PROJCS[\"WGS 84 / Pseudo-Mercator\"," + WKT_4326
        + ",PROJECTION[\"Mercator_1SP\"],PARAMETER[\"central_meridian\",0],PARAMETER[\"scale_factor\",1],"
        + "PARAMETER[\"false_easting\",0],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1,AUTHORITY[\"EPSG\",\"9001\"]],"
        + "AXIS[\"X\",EAST],AXIS[\"Y\",NORTH],AUTHORITY[\"EPSG\",\"3857\"]]";

    private final Ocean ocean;
    private final JsonArray species;
    private final JsonObject habitat;
    private final Path dir;

    ZppPackage(Ocean ocean, JsonArray species, JsonObject habitat, Path workDir) {
        this.ocean = ocean;
        this.species = species;
        this.habitat = habitat;
        this.dir = workDir.resolve("gpkg");
    }

    /** The GeoPackage for a date, built on first request and then kept in the work folder. */
    synchronized Path forDate(LocalDate date, LocalDate today) throws IOException, SQLException {
        Files.createDirectories(dir);
        try (Stream<Path> old = Files.list(dir)) { // drop packages of past days
            for (Path p : (Iterable<Path>) old::iterator) {
                String n = p.getFileName().toString();
                if (n.matches("zpp_\\d{4}-\\d\\d-\\d\\d\\.gpkg") && n.substring(4, 14).compareTo(today.toString()) < 0) {
                    Files.deleteIfExists(p);
                }
            }
        }
        Path file = dir.resolve("zpp_" + date + ".gpkg");
        if (Files.exists(file)) return file;
        Path tmp = dir.resolve("zpp_" + date + ".gpkg.part");
        Files.deleteIfExists(tmp);
        write(tmp, date);
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return file;
    }

    /** Probability (0-100) of finding species {@code zpp} at a sea point on a date; NaN without data. */
    double probability(int zpp, double lat, double lng, LocalDate date) {
        JsonElement pref = habitat.get(Integer.toString(zpp));
        double p = 100;
        for (int k = 0; k < HABITAT_PARAMS.length; k++) {
            double opt, tol;
            if (pref != null && pref.getAsJsonObject().has(HABITAT_PARAMS[k])) {
                JsonArray ot = pref.getAsJsonObject().getAsJsonArray(HABITAT_PARAMS[k]);
                opt = ot.get(0).getAsDouble();
                tol = ot.get(1).getAsDouble();
            } else { // a species without an entry: a preference derived from its number
                double[][] fallback = {{27.0 + 0.2 * (zpp % 5), 0.6}, {29.0 + zpp % 5, 2.5}, {0.5 + 0.6 * (zpp % 5), 1.0}};
                opt = fallback[k][0];
                tol = fallback[k][1];
            }
            double v = ocean.value(HABITAT_PARAMS[k], lat, lng, date);
            if (Double.isNaN(v)) return Double.NaN;
            p *= Math.exp(-0.5 * Math.pow((v - opt) / tol, 2));
        }
        return p;
    }

    private void write(Path file, LocalDate date) throws IOException, SQLException {
        Ocean.Grid area = ocean.grid("thetao"); // the painted area: the grid's cell centres
        double south = area.latMin, north = area.latMax(), west = area.lngMin, east = area.lngMax();
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.toAbsolutePath())) {
            try (Statement st = db.createStatement()) {
                st.execute("PRAGMA application_id = 1196444487"); // 'GPKG'
                st.execute("PRAGMA user_version = 10300");
            }
            db.setAutoCommit(false);
            try (Statement st = db.createStatement()) {
                st.execute("CREATE TABLE gpkg_spatial_ref_sys (srs_name TEXT NOT NULL, srs_id INTEGER PRIMARY KEY,"
                    + " organization TEXT NOT NULL, organization_coordsys_id INTEGER NOT NULL, definition TEXT NOT NULL,"
                    + " description TEXT)");
                st.execute("CREATE TABLE gpkg_contents (table_name TEXT NOT NULL PRIMARY KEY, data_type TEXT NOT NULL,"
                    + " identifier TEXT UNIQUE, description TEXT DEFAULT '', last_change DATETIME NOT NULL DEFAULT"
                    + " (strftime('%Y-%m-%dT%H:%M:%fZ','now')), min_x DOUBLE, min_y DOUBLE, max_x DOUBLE, max_y DOUBLE,"
                    + " srs_id INTEGER, CONSTRAINT fk_gc_r_srs_id FOREIGN KEY (srs_id) REFERENCES gpkg_spatial_ref_sys(srs_id))");
                st.execute("CREATE TABLE gpkg_tile_matrix_set (table_name TEXT NOT NULL PRIMARY KEY, srs_id INTEGER NOT NULL,"
                    + " min_x DOUBLE NOT NULL, min_y DOUBLE NOT NULL, max_x DOUBLE NOT NULL, max_y DOUBLE NOT NULL,"
                    + " CONSTRAINT fk_gtms_table_name FOREIGN KEY (table_name) REFERENCES gpkg_contents(table_name),"
                    + " CONSTRAINT fk_gtms_srs FOREIGN KEY (srs_id) REFERENCES gpkg_spatial_ref_sys (srs_id))");
                st.execute("CREATE TABLE gpkg_tile_matrix (table_name TEXT NOT NULL, zoom_level INTEGER NOT NULL,"
                    + " matrix_width INTEGER NOT NULL, matrix_height INTEGER NOT NULL, tile_width INTEGER NOT NULL,"
                    + " tile_height INTEGER NOT NULL, pixel_x_size DOUBLE NOT NULL, pixel_y_size DOUBLE NOT NULL,"
                    + " CONSTRAINT pk_ttm PRIMARY KEY (table_name, zoom_level),"
                    + " CONSTRAINT fk_tmm_table_name FOREIGN KEY (table_name) REFERENCES gpkg_contents(table_name))");
            }
            try (PreparedStatement srs = db.prepareStatement("INSERT INTO gpkg_spatial_ref_sys VALUES (?,?,?,?,?,?)")) {
                Object[][] rows = {
                    {"Undefined cartesian SRS", -1, "NONE", -1, "undefined", "undefined cartesian coordinate reference system"},
                    {"Undefined geographic SRS", 0, "NONE", 0, "undefined", "undefined geographic coordinate reference system"},
                    {"WGS 84 geodetic", 4326, "EPSG", 4326, WKT_4326, "longitude/latitude coordinates in decimal degrees on the WGS 84 spheroid"},
                    {"WGS 84 / Pseudo-Mercator", 3857, "EPSG", 3857, WKT_3857, "web mercator"},
                };
                for (Object[] row : rows) {
                    for (int i = 0; i < row.length; i++) srs.setObject(i + 1, row[i]);
                    srs.executeUpdate();
                }
            }
            for (JsonElement e : species) {
                JsonObject sp = e.getAsJsonObject();
                int zpp = sp.get("gf_zpp").getAsInt();
                String name = sp.has("common_name") ? sp.get("common_name").getAsString() : "zpp" + zpp;
                writeTable(db, zpp, name, date, south, north, west, east);
            }
            db.commit();
        }
    }

    private void writeTable(Connection db, int zpp, String name, LocalDate date,
                            double south, double north, double west, double east) throws SQLException, IOException {
        String table = "zpp" + zpp;
        try (Statement st = db.createStatement()) {
            st.execute("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, zoom_level INTEGER NOT NULL,"
                + " tile_column INTEGER NOT NULL, tile_row INTEGER NOT NULL, tile_data BLOB NOT NULL,"
                + " UNIQUE (zoom_level, tile_column, tile_row))");
        }
        try (PreparedStatement c = db.prepareStatement("INSERT INTO gpkg_contents (table_name, data_type, identifier,"
                + " description, min_x, min_y, max_x, max_y, srs_id) VALUES (?,'tiles',?,?,?,?,?,?,3857)")) {
            c.setString(1, table);
            c.setString(2, table + " " + name + " " + date);
            c.setString(3, "Probabilidad (%) de " + name + " para el " + date + ", Tumaco");
            c.setDouble(4, mercX(west));
            c.setDouble(5, mercY(south));
            c.setDouble(6, mercX(east));
            c.setDouble(7, mercY(north));
            c.executeUpdate();
        }
        try (PreparedStatement s = db.prepareStatement("INSERT INTO gpkg_tile_matrix_set VALUES (?,3857,?,?,?,?)")) {
            s.setString(1, table);
            s.setDouble(2, -WORLD);
            s.setDouble(3, -WORLD);
            s.setDouble(4, WORLD);
            s.setDouble(5, WORLD);
            s.executeUpdate();
        }
        try (PreparedStatement m = db.prepareStatement("INSERT INTO gpkg_tile_matrix VALUES (?,?,?,?,?,?,?,?)");
             PreparedStatement t = db.prepareStatement("INSERT INTO " + table
                 + " (zoom_level, tile_column, tile_row, tile_data) VALUES (?,?,?,?)")) {
            for (int z = MIN_ZOOM; z <= MAX_ZOOM; z++) {
                int n = 1 << z;
                double pixel = 2 * WORLD / (TILE * (double) n);
                m.setString(1, table);
                m.setInt(2, z);
                m.setInt(3, n);
                m.setInt(4, n);
                m.setInt(5, TILE);
                m.setInt(6, TILE);
                m.setDouble(7, pixel);
                m.setDouble(8, pixel);
                m.executeUpdate();
                int x0 = (int) Math.floor((west + 180) / 360 * n), x1 = (int) Math.floor((east + 180) / 360 * n);
                int y0 = tileY(north, n), y1 = tileY(south, n);
                for (int x = x0; x <= x1; x++) {
                    for (int y = y0; y <= y1; y++) {
                        byte[] png = renderTile(zpp, date, x, y, n, south, north, west, east);
                        if (png == null) continue;
                        t.setInt(1, z);
                        t.setInt(2, x);
                        t.setInt(3, y);
                        t.setBytes(4, png);
                        t.executeUpdate();
                    }
                }
            }
        }
    }

    /** PNG of one XYZ tile, or null when none of its pixels falls in the painted area. */
    private byte[] renderTile(int zpp, LocalDate date, int x, int y, int n,
                              double south, double north, double west, double east) throws IOException {
        BufferedImage img = new BufferedImage(TILE, TILE, BufferedImage.TYPE_BYTE_INDEXED, COLORS);
        byte[] px = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();
        boolean any = false;
        double world = TILE * (double) n;
        for (int row = 0; row < TILE; row++) {
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y * TILE + row + 0.5) / world))));
            for (int col = 0; col < TILE; col++) {
                double lng = (x * TILE + col + 0.5) / world * 360 - 180;
                int cls = 0;
                if (lat >= south && lat <= north && lng >= west && lng <= east && !ocean.isLand(lat, lng)) {
                    double p = probability(zpp, lat, lng, date);
                    cls = Double.isNaN(p) ? 1 : 2 + Math.min(4, (int) (p / 20));
                    any = true;
                }
                px[row * TILE + col] = (byte) cls;
            }
        }
        if (!any) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static double mercX(double lng) {
        return lng / 180 * WORLD;
    }

    static double mercY(double lat) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) / Math.PI * WORLD;
    }

    private static int tileY(double lat, int n) {
        return (int) Math.floor((1 - mercY(lat) / WORLD) / 2 * n);
    }
}
