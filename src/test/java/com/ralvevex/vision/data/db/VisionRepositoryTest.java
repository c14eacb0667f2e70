package com.ralvevex.vision.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import vision.data.Inspection;

/**
 * Inspections kept in the "ralvevex_vision" database, as SplashActivity stores a link's
 * inspection and later updates it.
 */
@RunWith(RobolectricTestRunner.class)
public class VisionRepositoryTest {

    @Test
    public void savedInspectionReadsBackAndAnUpdateChangesTheSameRow() {
        VisionRepository repository = VisionRepository.getInstance();
        Date date = new Date(1700000000000L);
        repository.saveInspection(101, "token-a", "https://link/a", "Ana Smith", "IN_PROGRESS", date,
                "ana@example.com", "555-0101", "Acme", "C-7");

        Inspection stored = repository.getInspection(101);
        assertEquals("token-a", stored.getToken());
        assertEquals("Ana Smith", stored.getName());
        assertEquals(date, stored.getDate());
        assertEquals("C-7", stored.getCustomerId());

        repository.updateInspection(101, "token-b", "https://link/b", "Ana Smith", date,
                "ana@example.com", "555-0101", "Acme", "C-8");

        assertEquals(1, repository.getInspections().size());
        Inspection updated = repository.getInspection(101);
        assertEquals("token-b", updated.getToken());
        assertEquals("C-8", updated.getCustomerId());
        // the status is left to updateStatus
        assertEquals("IN_PROGRESS", updated.getStatus());
        assertNull(repository.getInspection(102));
    }
}
