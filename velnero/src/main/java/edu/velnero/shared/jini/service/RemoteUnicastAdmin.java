package edu.velnero.shared.jini.service;

import com.sun.jini.admin.DestroyAdmin;
import com.sun.jini.admin.StorageLocationAdmin;

import java.rmi.Remote;

import net.jini.admin.JoinAdmin;

/**
 * Defines a remote unicast service admin that advertises the 
 * JoinAdmin, DestroyAdmin, and StorageLocationAdmin service admins.
 */
public interface RemoteUnicastAdmin
    extends JoinAdmin, DestroyAdmin, StorageLocationAdmin, Remote {

}
