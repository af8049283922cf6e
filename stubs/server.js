// Stand-in for the company's server, used by the app and its tests.
// Keeps everything in memory, seeded at start from seed.json (companies, employees, notifications).
// It handles login (binding the device on first login), single-use attendance challenges, attendance,
// location updates, loan/leave requests, notifications (read / listened), join requests, and serves
// the audio files that seeded notifications name (/audio/<file>, read from this folder).
// GET /api/debug/state returns the whole state, read-only, so tests can check it.
// Run: node stubs/server.js   (listens on 127.0.0.1; port from env PORT, default 3000;
//      seed file from env SEED, default seed.json beside this script). Prints "listening on <port>".
'use strict';
const http = require('http'), fs = require('fs'), path = require('path'), crypto = require('crypto');

const seed = JSON.parse(fs.readFileSync(process.env.SEED || path.join(__dirname, 'seed.json'), 'utf8'));
const state = {
  companies: seed.companies, employees: seed.employees, notifications: seed.notifications,
  attendance: [], locations: [], requests: [], joinRequests: [],
};
const challenges = new Map(); // challengeId -> { employeeId, deviceId, used }
const audioFiles = new Set(state.notifications.map(n => n.audioUrl).filter(Boolean));

class HttpError extends Error { constructor(status, message) { super(message); this.status = status; } }
const fail = (status, message) => { throw new HttpError(status, message); };
const now = () => new Date().toISOString();
const blank = v => typeof v !== 'string' || v.trim() === '';
const num = v => typeof v === 'number' && Number.isFinite(v);
const pick = (o, keys) => Object.fromEntries(keys.map(k => [k, o[k] ?? null]));
const isDate = s => typeof s === 'string' && /^\d{4}-\d{2}-\d{2}$/.test(s) &&
  !isNaN(Date.parse(s)) && new Date(s).toISOString().startsWith(s);

function need(obj, fields) {
  for (const f of fields) if (blank(obj[f])) fail(400, `${f} is required`);
}
function coords(b) {
  if (!num(b.latitude) || b.latitude < -90 || b.latitude > 90) fail(400, 'latitude must be a number between -90 and 90');
  if (!num(b.longitude) || b.longitude < -180 || b.longitude > 180) fail(400, 'longitude must be a number between -180 and 180');
}
function employee(id) {
  return state.employees.find(e => e._id === id) || fail(404, 'Employee not found');
}
function boundDevice(emp, deviceId) {
  if (!emp.deviceId || emp.deviceId !== deviceId) fail(403, 'This device is not the one bound to the account');
}
function notification(q, id) {
  need(q, ['employeeId']);
  employee(q.employeeId);
  return state.notifications.find(n => n._id === id && n.employeeId === q.employeeId) || fail(404, 'Notification not found');
}

const ATTENDANCE = ['employeeId', 'companyId', 'deviceId', 'challengeId', 'fingerprintToken', 'latitude', 'longitude', 'type', 'timestamp'];
const LOCATION = ['employeeId', 'companyId', 'deviceId', 'latitude', 'longitude', 'timestamp'];
const REQUEST = ['employeeId', 'deviceId', 'companyId', 'type', 'amount', 'reason', 'requestedDate', 'fromDate', 'toDate', 'leavePaymentType'];
const JOIN = ['name', 'companyId', 'companyName', 'jobTitle', 'phoneNumber', 'salary', 'socialSecurity', 'wageType', 'workHours', 'workLocation', 'shift', 'latitude', 'longitude'];

// Handlers get (query, body, id) and return a body (200) or [status, body].
const routes = {
  'GET /api/ping': () => ({ success: true, message: 'ok' }),

  'POST /api/auth/login': (q, b) => {
    need(b, ['companyId', 'username', 'password', 'deviceId']);
    const emp = state.companies.some(c => c.code === b.companyId) &&
      state.employees.find(e => e.companyId === b.companyId && e.username === b.username);
    if (!emp || emp.password !== b.password) fail(401, 'Wrong company code, username or password');
    if (emp.deviceId && emp.deviceId !== b.deviceId) fail(403, 'This account is bound to another device');
    emp.deviceId = b.deviceId;
    return { success: true, message: 'Login successful', employee: pick(emp, ['_id', 'name', 'companyId', 'deviceId']) };
  },

  'GET /api/attendance/challenge': q => {
    need(q, ['employeeId', 'deviceId']);
    boundDevice(employee(q.employeeId), q.deviceId);
    const challengeId = crypto.randomUUID();
    challenges.set(challengeId, { employeeId: q.employeeId, deviceId: q.deviceId, used: false });
    return { success: true, challengeId };
  },

  'POST /api/attendance': (q, b) => {
    // Any attempt naming a challenge for its own employee+device uses it up, whatever the outcome.
    const ch = challenges.get(b.challengeId);
    const own = ch && ch.employeeId === b.employeeId && ch.deviceId === b.deviceId;
    const fresh = own && !ch.used;
    if (own) ch.used = true;
    need(b, ['employeeId', 'companyId', 'deviceId', 'challengeId', 'fingerprintToken', 'type', 'timestamp']);
    if (b.type !== 'check_in' && b.type !== 'check_out') fail(400, 'type must be check_in or check_out');
    coords(b);
    const emp = employee(b.employeeId);
    if (!fresh) fail(403, 'Challenge is unknown, already used, or issued for another employee or device');
    if (b.companyId !== emp.companyId) fail(403, 'Company does not match the employee');
    state.attendance.push({ ...pick(b, ATTENDANCE), receivedAt: now() });
    return { success: true, message: b.type === 'check_in' ? 'Check-in recorded' : 'Check-out recorded' };
  },

  'GET /api/attendance/requirement': q => {
    need(q, ['employeeId', 'deviceId']);
    const required = !!employee(q.employeeId).requiresAttendance;
    return { success: true, requiresAttendance: required, message: required ? null : 'Attendance is not required for your account' };
  },

  'GET /api/attendance/history': q => {
    need(q, ['employeeId']);
    employee(q.employeeId);
    return { success: true, message: null, records: state.attendance.filter(r => r.employeeId === q.employeeId).reverse() };
  },

  'POST /api/location': (q, b) => {
    need(b, ['employeeId', 'companyId', 'deviceId', 'timestamp']);
    coords(b);
    boundDevice(employee(b.employeeId), b.deviceId);
    state.locations.push({ ...pick(b, LOCATION), receivedAt: now() });
    return { success: true, message: 'Location updated' };
  },

  'POST /api/requests': (q, b) => {
    need(b, ['employeeId', 'deviceId', 'companyId', 'type', 'reason']);
    if (b.type === 'loan') {
      if (!num(b.amount) || b.amount <= 0) fail(400, 'amount must be a number greater than 0');
    } else if (b.type === 'leave') {
      if (!isDate(b.fromDate) || !isDate(b.toDate)) fail(400, 'fromDate and toDate must be dates (yyyy-MM-dd)');
      if (b.fromDate > b.toDate) fail(400, 'fromDate must not be after toDate');
    } else fail(400, 'type must be loan or leave');
    boundDevice(employee(b.employeeId), b.deviceId);
    state.requests.push({ _id: crypto.randomUUID(), ...pick(b, REQUEST), status: 'pending', createdAt: now() });
    return [201, { success: true, message: 'Request received' }];
  },

  'GET /api/requests': q => {
    need(q, ['employeeId']);
    employee(q.employeeId);
    const mine = state.requests.filter(r => r.employeeId === q.employeeId).reverse();
    return { success: true, message: null, requests: mine.map(r => pick(r, ['_id', 'type', 'amount', 'reason', 'fromDate', 'toDate', 'status', 'createdAt'])) };
  },

  'GET /api/notifications': q => {
    need(q, ['employeeId']);
    employee(q.employeeId);
    const mine = state.notifications.filter(n => n.employeeId === q.employeeId);
    return { success: true, message: null, notifications: mine.sort((a, b) => b.createdAt.localeCompare(a.createdAt)) };
  },

  'POST /api/notifications/:id/read': (q, b, id) => {
    const n = notification(q, id);
    n.readAt ??= now();
    return { success: true, message: 'Notification marked as read' };
  },

  'POST /api/notifications/:id/listened': (q, b, id) => {
    const n = notification(q, id);
    if (n.type !== 'voice') fail(400, 'Only a voice notification can be listened to');
    n.listenedAt ??= now();
    n.readAt ??= n.listenedAt;
    return { success: true, message: 'Notification marked as listened' };
  },

  'POST /api/join-requests': (q, b) => {
    need(b, ['name', 'companyName', 'phoneNumber', 'shift']);
    if (!num(b.salary) || b.salary <= 0) fail(400, 'salary must be a number greater than 0');
    if (!num(b.workHours) || b.workHours <= 0 || b.workHours > 24) fail(400, 'workHours must be a number greater than 0 and at most 24');
    coords(b);
    state.joinRequests.push({ _id: crypto.randomUUID(), ...pick(b, JOIN), status: 'pending', createdAt: now() });
    return [201, { success: true, message: 'Join request received' }];
  },

  'GET /api/debug/state': () =>
    ({ ...state, employees: state.employees.map(({ password, ...e }) => e), challenges: challenges.size }),
};

const server = http.createServer((req, res) => {
  const send = (status, obj) => {
    res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(obj));
  };
  let raw = '';
  req.setEncoding('utf8');
  req.on('data', c => { raw += c; });
  req.on('end', () => {
    try {
      const url = new URL(req.url, 'http://localhost');
      const audio = url.pathname.match(/^\/audio\/([^/]+)$/);
      if (req.method === 'GET' && audio && audioFiles.has(url.pathname)) {
        return fs.readFile(path.join(__dirname, audio[1]), (err, data) => {
          if (err) return send(404, { success: false, message: 'Not found' });
          res.writeHead(200, { 'Content-Type': 'audio/wav', 'Content-Length': data.length });
          res.end(data);
        });
      }
      const note = url.pathname.match(/^\/api\/notifications\/([^/]+)\/(read|listened)$/);
      const handler = routes[`${req.method} ${note ? `/api/notifications/:id/${note[2]}` : url.pathname}`];
      if (!handler) fail(404, 'Not found');
      let body = {};
      if (req.method === 'POST' && raw.trim()) {
        try { body = JSON.parse(raw); } catch { fail(400, 'Malformed JSON body'); }
        if (!body || typeof body !== 'object' || Array.isArray(body)) fail(400, 'Body must be a JSON object');
      }
      const out = handler(Object.fromEntries(url.searchParams), body, note && note[1]);
      Array.isArray(out) ? send(out[0], out[1]) : send(200, out);
    } catch (e) {
      if (!(e instanceof HttpError)) console.error(e);
      send(e.status || 500, { success: false, message: e instanceof HttpError ? e.message : 'Internal server error' });
    }
  });
});

server.listen(process.env.PORT ? Number(process.env.PORT) : 3000, '127.0.0.1',
  () => console.log(`listening on ${server.address().port}`));
