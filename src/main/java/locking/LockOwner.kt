package locking

/** The owner a mutex lock was taken for; LambdaDispatcher's unlock callback does not keep it. */
class LockOwner
