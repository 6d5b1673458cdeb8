package com.welmelin.geopescaTumaco.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/** Tides at Tumaco from a few harmonic constituents, and moon phases from the synodic month. */
final class Almanac {
    static final ZoneId TUMACO = ZoneId.of("America/Bogota");

    /** Mean level above chart datum (m) and the constituents: amplitude (m), Greenwich phase lag (deg). */
    private static final double Z0 = 1.95;
    private static final double[][] CONSTITUENTS = {
        // amplitude, phase lag; the order matches the equilibrium arguments in level()
        {1.25, 290}, // M2 principal lunar semidiurnal
        {0.38, 330}, // S2 principal solar semidiurnal
        {0.25, 270}, // N2 larger lunar elliptic
        {0.15, 180}, // K1 lunisolar diurnal
        {0.05, 170}, // O1 principal lunar diurnal
    };

    /** Sea level (m above chart datum) at a time given in seconds since the epoch. */
    static double level(double epochSeconds) {
        double jd = epochSeconds / 86400.0 + 2440587.5;
        double c = (jd - 2451545.0) / 36525.0; // Julian centuries since J2000
        double s = 218.3165 + 481267.8813 * c; // mean longitude of the moon
        double h = 280.4665 + 36000.7698 * c; // mean longitude of the sun
        double p = 83.3532 + 4069.0137 * c; // longitude of the lunar perigee
        double t = 180 + 15 * (((epochSeconds / 3600.0) % 24 + 24) % 24); // mean solar hour angle
        double[] v = {2 * t - 2 * s + 2 * h, 2 * t, 2 * t - 3 * s + 2 * h + p, t + h + 90, t - 2 * s + h - 90};
        double z = Z0;
        for (int k = 0; k < CONSTITUENTS.length; k++) {
            z += CONSTITUENTS[k][0] * Math.cos(Math.toRadians(v[k] - CONSTITUENTS[k][1]));
        }
        return z;
    }

    /** High and low waters after {@code from} for the given number of hours, as MareaResponse objects. */
    static JsonArray tides(Instant from, int hours) {
        JsonArray out = new JsonArray();
        double step = 300; // seconds
        double t0 = from.getEpochSecond();
        int n = hours * 3600 / (int) step;
        double prev = level(t0 - step), cur = level(t0);
        for (int i = 0; i <= n; i++) {
            double t = t0 + i * step, next = level(t + step);
            boolean high = cur > prev && cur >= next, low = cur < prev && cur <= next;
            if (high || low) {
                // Vertex of the parabola through the three samples.
                double denom = prev - 2 * cur + next;
                double te = t + (denom == 0 ? 0 : 0.5 * (prev - next) / denom * step);
                Instant when = Instant.ofEpochSecond(Math.round(te)).truncatedTo(ChronoUnit.MINUTES);
                if (!when.isBefore(from)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("time", when.toString());
                    m.addProperty("level", Math.round(level(te) * 100) / 100.0);
                    m.addProperty("high", high);
                    m.addProperty("low", low);
                    m.addProperty("label", high ? "high" : "low");
                    out.add(m);
                }
            }
            prev = cur;
            cur = next;
        }
        return out;
    }

    static final double SYNODIC_MONTH = 29.530588853;
    private static final Instant NEW_MOON_2000 = Instant.parse("2000-01-06T18:14:00Z");

    /** Moon at local noon in Tumaco for {@code days} days from {@code first}, as MoonResponse objects. */
    static JsonArray moons(LocalDate first, int days) {
        JsonArray out = new JsonArray();
        Locale es = Locale.forLanguageTag("es-CO");
        for (int d = 0; d < days; d++) {
            LocalDate date = first.plusDays(d);
            Instant noon = date.atTime(LocalTime.NOON).atZone(TUMACO).toInstant();
            double elapsed = (noon.getEpochSecond() - NEW_MOON_2000.getEpochSecond()) / 86400.0;
            double age = ((elapsed % SYNODIC_MONTH) + SYNODIC_MONTH) % SYNODIC_MONTH;
            double lit = (1 - Math.cos(2 * Math.PI * age / SYNODIC_MONTH)) / 2 * 100; // illuminated %
            boolean waxing = age < SYNODIC_MONTH / 2;
            String phase, description;
            if (age < 1 || age > SYNODIC_MONTH - 1) {
                phase = "Luna nueva";
                description = "La Luna pasa entre la Tierra y el Sol y no se ve de noche; son días de puja, con las mareas más altas y más bajas.";
            } else if (Math.abs(age - SYNODIC_MONTH / 2) < 1) {
                phase = "Luna llena";
                description = "La Luna sale al anochecer y alumbra toda la noche; son días de puja, con mareas de gran amplitud.";
            } else if (waxing) {
                phase = "Luna creciente";
                description = lit < 40
                    ? "Un arco delgado se ve al atardecer hacia el occidente y se oculta temprano en la noche."
                    : lit <= 60
                    ? "Cuarto creciente: media luna visible desde el mediodía hasta la medianoche, con mareas de quiebra más suaves."
                    : "Más de la mitad del disco está iluminada y la Luna alumbra buena parte de la noche.";
            } else {
                phase = "Luna menguante";
                description = lit > 60
                    ? "La Luna sale después del anochecer y alumbra sobre todo la madrugada."
                    : lit >= 40
                    ? "Cuarto menguante: media luna visible desde la medianoche hasta la mañana, con mareas de quiebra más suaves."
                    : "Un arco delgado se ve antes del amanecer hacia el oriente.";
            }
            String weekday = date.getDayOfWeek().getDisplayName(TextStyle.FULL, es);
            JsonObject m = new JsonObject();
            m.addProperty("day", weekday.substring(0, 1).toUpperCase(es) + weekday.substring(1));
            m.addProperty("date", date.toString());
            m.addProperty("phase", phase);
            m.addProperty("description", description);
            m.addProperty("phase_val", String.format(Locale.ROOT, "%.1f", age / SYNODIC_MONTH * 100));
            m.addProperty("visible", String.format(Locale.ROOT, "%.1f", lit));
            out.add(m);
        }
        return out;
    }

    private Almanac() {}
}
