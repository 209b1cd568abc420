package com.jalvobex.service;

import static org.junit.Assert.assertThrows;

import com.jalvobex.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class CheckAppServiceTest {

    @Test
    public void listensOnItsPortWhileItRuns() throws Exception {
        ServiceController<CheckAppService> service = Robolectric.buildService(CheckAppService.class).create();
        Waits.until(() -> connects());
        service.destroy();
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", 2323).close());
    }

    private static boolean connects() {
        try (Socket socket = new Socket("127.0.0.1", 2323)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
