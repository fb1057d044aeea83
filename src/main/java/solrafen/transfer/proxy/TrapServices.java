package solrafen.transfer.proxy;

import solrafen.frameworks.io.pool.BufferPool;

/**
 * The services of the calling server that the sessions use.
 */
public interface TrapServices {

    /**
     * @return the pool whose buffer capacity bounds the chunk size, or null.
     */
    BufferPool getSystemBufferPool();

    /**
     * @return the pool that UPLOAD sessions receive their data blocks into, or null.
     */
    BufferPool getUploadSystemPool();
}
